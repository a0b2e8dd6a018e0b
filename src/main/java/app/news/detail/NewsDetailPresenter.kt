/*
 * Backs the news detail screen by waiting for the loaded article to arrive on an event bus, then
 * reading its favorite and like state from local databases and pushing the results to the
 * activity. Three PageLifecycle callbacks toggle favorite, toggle like and open the share dialog,
 * and each acts on the stored article and does nothing until one has arrived. Database work runs
 * through withIoContextOrScope inside launchOnMain, so the view is updated only after the read or
 * write returns. On destroy the article is posted back to its category's list and saved to
 * history.
 */
package app.news.detail

import android.os.Bundle
import android.text.Html
import app.coroutine.CoroutineHelpers.launchOnMain
import app.coroutine.CoroutineHelpers.withIoContextOrScope
import app.detail.DetailActivity
import app.detail.PageLifecycle
import app.dialog.share.ShareAdDialogs
import app.events.EventNames
import f.x.b.e.listener.ActionListener
import app.news.reward.FloatTimerManager
import app.news.reward.PopupView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.db.FavoriteDb
import com.zx.zhuanqian.data.db.HistoryDb
import com.zx.zhuanqian.data.db.LikeDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import news.iface.models.NewsDetails
import news.iface.models.NewsRow

/**
 * @Intro: 详情视图
 **/
class NewsDetailPresenter(private val view: DetailActivity) : PageLifecycle, PopupView.PopupListener {
    /*
     * @param details 新闻详情
     * */
    private var details: NewsDetails? = null

    /*
    * @param reported 上报
    * */
    private var reported = false

    /*
    * @param startTimeMillis 浏览开始时间
    * */
    private var startTimeMillis = 0L

    /**
     * The start time is taken at the activity's CREATE event, and the observer below is bound to
     * the activity's lifecycle.
     */
    init {
        view.addListener(com.trello.navi2.Event.CREATE, com.trello.navi2.Listener<Bundle> {
            startTimeMillis = System.currentTimeMillis()
        })
        // 详情加载完成后刷新收藏、喜欢状态
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventNames.hideDetailProgress, NewsDetails::class.java).observe(view) {
            // The article is stored before the null check, so a null event clears it and the
            // toggle and share callbacks then do nothing.
            this.details = it
            if (it != null) {
                view.showCommentCount()
                queryFavoriteState()
                queryLikeState()
                // 只上报一次
                if (!reported) {
                    FloatTimerManager.report(view, it)
                    reported = true
                }
            }
        }
    }

    /*
    * @param 查询是否收藏
    * */
    private fun queryFavoriteState() {
        details?.let {
            launchOnMain {
                // The lookup uses only the article Id and runs on the IO side, and the result is
                // applied to the view back on main.
                val favoriteState = withIoContextOrScope {
                    FavoriteDb.isFavorite(it.Id)
                }
                view.updateCollectState(favoriteState)
            }
        }
    }

    /*
    * @param 查询是否喜欢
    * */
    private fun queryLikeState() {
        details?.let {
            launchOnMain {
                val likeState = withIoContextOrScope {
                    // Like state is looked up with the whole article, while favorites use only its
                    // Id.
                    LikeDb.isLikeArt(it)
                }
                view.updateLikeState(likeState)
            }
        }
    }

    /*
    * @param 点击收藏回调
    * */
    override fun onRefreshed() {
        details?.let {
            launchOnMain {
                val favoriteState = withIoContextOrScope {
                    // This reads the current state and writes its opposite, so an article not yet
                    // a favorite is saved and one already saved is deleted.
                    val favoriteState = FavoriteDb.isFavorite(it.Id)
                    if (!favoriteState) {
                        FavoriteDb.saveArt(it)
                    } else {
                        FavoriteDb.deleteFavoriteItem(it.Id)
                    }
                    // The broadcast carries the state from before the toggle, not the new one.
                    ExtensionsUtils.sendLocalBroadcast(favoriteState, EventNames.updateFavoriteState)
                    favoriteState
                }
                // The block returns the old state, so the view gets its negation; for example,
                // false before saving becomes true.
                view.updateCollectState(!favoriteState)
            }
        }
    }

    /*
    * @param 点击喜欢回调
    * */
    override fun onPageDetached() {
        details?.let {
            launchOnMain {
                val likeState = withIoContextOrScope {
                    val likeState = LikeDb.isLikeArt(it)
                    if (!likeState) {
                        LikeDb.saveLikeArt(it)
                    } else {
                        LikeDb.deleteLikeArts(it)
                    }
                    likeState
                }
                // This is the same flip as for favorites: the prior like state is returned and
                // negated for the view.
                view.updateLikeState(!likeState)
            }
        }
    }

    /*
    * @param 点击分享回调
    * */
    override fun onPageReady() {
        details?.let {
            val title = it.Title
            // Comment holds HTML, which is stripped to plain text for the share description.
            val des = Html.fromHtml(it.Comment).toString()
            val url = getStringWithDefaultContext(R.string.app_appstore_url)
            // Only the first cover image is shared, and with no images imgUrl is null and the
            // dialog is skipped.
            val imgUrl = if (it.CoverImgs.isEmpty()) null else it.CoverImgs[0]
            if (title != null && imgUrl != null && des != null) {
                ShareAdDialogs.showShareDialog(view, title, des, url, imgUrl,
                    object : PlatformActionListener {
                        override fun onComplete(
                            platform: Platform?,
                            i: Int,
                            hashMap: HashMap<String, Any?>?,
                        ) {
                            onShareFinish()
                        }

                        // Cancel and error are ignored, so only a completed share reaches
                        // onShareFinish.
                        override fun onCancel(platform: Platform?, i: Int) {
                        }

                        override fun onError(
                            platform: Platform?,
                            i: Int,
                            throwable: Throwable?,
                        ) {
                        }
                    },
                    object : ActionListener {
                        override fun onShow() {
                        }

                        override fun onHide() {
                            // The flag is cleared when the dialog hides and set back after 12000
                            // ms, together with the delayed onShareFinish call.
                            shouldShowAd = false
                            ExtensionsUtils.postDelayed(this, 12000L) {
                                onShareFinish()
                                shouldShowAd = true
                            }
                        }
                    })
            }
        }

    }

    /*
    * @param 分享结束回调
    * */
    private fun onShareFinish() {
    }

    /*
    * @param 保存浏览记录
    * */
    override fun destroy() {
        super.destroy()
        if (details == null) return
        details?.let {
            // The event key joins freshNewsItem with the article's category, so only that
            // category's list receives the row.
            val key = EventNames.freshNewsItem + it.NewsCategory
            val row = NewsDetails.parse(it)
            // parse can yield null, and then nothing is posted but history is still saved below.
            if (row != null) {
                com.jeremyliao.liveeventbus.LiveEventBus.get(key, NewsRow::class.java).post(row)
            }
        }
        // GlobalScope keeps the history write running after the presenter and activity are gone.
        GlobalScope.launch(Dispatchers.IO) {
            HistoryDb.saveArt(details!!)
            ExtensionsUtils.sendLocalBroadcast(this, EventNames.updateFavoriteState)
        }

    }

    /**
     * The flag lives in the companion, so it is shared by every presenter instance.
     */
    companion object {
        /*
        * @param 可以弹窗
        * */
        var shouldShowAd = true
    }

    /** Shares from the share dialog: at most [MAX] a calendar day; each allowed share is counted. */
    object DailyShareLimit {
        private const val MAX = 20
        private var day = ""
        private var count = 0

        fun canShare(): Boolean {
            // The day key is the local date as yyyyMMdd, and a change of value resets the counter.
            val today = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())
            if (today != day) {
                day = today
                count = 0
            }
            // Only allowed calls are counted: at count 19 this returns true and count becomes 20,
            // and later calls that day return false.
            return (count < MAX).also { if (it) count++ }
        }
    }
}
