/*
 * Drives a video detail screen for a DetailActivity. The video arrives over the event bus, and
 * then its favorite and like states are read from the local databases and pushed to the activity.
 * PageLifecycle callbacks map to actions: onPageReady opens the share dialog, onRefreshed toggles
 * the favorite, onPageDetached toggles the like, and destroy announces the video and saves it to
 * history. These return early until a video has been delivered. Database work runs on the IO
 * dispatcher, and activity updates run on Main.
 */
package app.category.video.action

import android.os.Bundle
import app.detail.DetailActivity
import app.detail.PageLifecycle
import app.dialog.share.ShareAdDialogs
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import app.events.EventNames
import app.fragment.PageListView
import f.x.b.e.listener.ActionListener
import app.news.reward.FloatTimerManager
import com.trello.navi2.Event
import com.trello.navi2.Listener
import cn.jzvd.Jzvd
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.common.utils.postDelayed
import com.zx.common.utils.sendLocalBroadcast
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.db.FavoriteDb
import com.zx.zhuanqian.data.db.HistoryDb
import com.zx.zhuanqian.data.db.LikeDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import news.iface.models.VideoRow

class VideoDetailPresenter(private val activity: DetailActivity) : PageLifecycle {

    /**
     * Latest video from the event bus. It stays null until the first delivery, so every
     * video-based action returns early before then.
     */
    private var video: VideoRow? = null
    private var introShown = false
    private var lastShownTime: Long = 0

    init {
        activity.addListener(
            Event.CREATE,
            object : Listener<Bundle> {
                override fun call(bundle: Bundle) {
                    lastShownTime = System.currentTimeMillis()
                }
            })
        EventBus.get(
            EventNames.hideDetailProgress,
            VideoRow::class.java
        ).observe(activity) { video ->
            this.video = video
            if (video != null) {
                activity.showCommentCount()
                queryFavoriteState()
                queryLikeState()
                // the float is shown only for the first video delivered
                if (!introShown) {
                    FloatTimerManager.showVideoFloat(activity, video)
                    introShown = true
                }
            }
        }
    }


    companion object {
        /**
         * Shared by all presenters. The hide handler of a share dialog clears it and sets it back
         * after its delay.
         */
        var autoPlayEnabled = true
    }

    /** Shares from the share dialog: at most [MAX] in any hour; each allowed share is counted. */
    object HourlyShareLimit {
        private const val MAX = 5
        private val times = ArrayDeque<Long>()

        fun canShare(): Boolean {
            val now = System.currentTimeMillis()
            // Drops timestamps at least an hour old. For example, with five shares at minute 0, a
            // call at minute 59 is refused, while at minute 60 all five expire and the call is
            // allowed.
            while (times.isNotEmpty() && now - times.first() >= 3_600_000L) times.removeFirst()
            return (times.size < MAX).also { if (it) times.addLast(now) }
        }
    }

    fun onShareFinished() {}

    override fun onFragmentAttached(fragment: PageListView) {
        super.onFragmentAttached(fragment)
    }

    override fun onPageReady() {
        val video = video ?: return
        // Without a title no dialog is shown, and the same holds for a missing cover image below.
        val title = video.Title ?: return
        // A null or empty source URL falls back to the app store link string, so the share still
        // has a target.
        val shareUrl = if (video.SourceUrl.isNullOrEmpty()) {
            getStringWithDefaultContext(R.string.app_appstore_url)
        } else {
            video.SourceUrl!!
        }
        val imageUrl = video.CoverImg ?: return
        ShareAdDialogs.showShareDialog(
            activity,
            title, title, shareUrl, imageUrl,
            object : PlatformActionListener {
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    onShareFinished()
                }

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {}
                override fun onCancel(platform: Platform, i: Int) {}
            },
            object : ActionListener {
                override fun onShow() {}
                override fun onHide() {
                    // auto play stays off for 12 seconds after the dialog is hidden
                    autoPlayEnabled = false
                    activity.postDelayed(12000) {
                        onShareFinished()
                        autoPlayEnabled = true
                    }
                }
            })
    }


    /**
     * Hands the back press to the player and returns its result.
     */
    override fun isLoading() = Jzvd.backPress()

    override fun canLoadMore(): Boolean = true

    override fun destroy() {
        super.destroy()
        val video = this.video ?: return
        // The channel name is suffixed with the video's category type, so only subscribers for
        // that category receive the row.
        EventBus.get(
            EventNames.freshVideoItem + video.VideoCategoryType,
            VideoRow::class.java
        ).post(video)
        // The history write runs off the main thread, and the favoriteChanged broadcast follows
        // it.
        GlobalScope.launch(Dispatchers.IO) {
            HistoryDb.saveVideo(this@VideoDetailPresenter.video!!)
            sendLocalBroadcast(EventNames.favoriteChanged)
        }
    }

    override fun onRefreshed() {
        val video = video ?: return
        GlobalScope.launch(Dispatchers.Main) {
            // The block returns the state before the toggle: a favorite is deleted and a
            // non-favorite is saved. The activity therefore receives the negation, so true before
            // becomes false shown.
            val isFavorite = withContext(Dispatchers.IO) {
                val itemFavorite = FavoriteDb.isFavorite(video.Id)
                if (itemFavorite) {
                    FavoriteDb.deleteFavoriteItem(video.Id)
                } else {
                    FavoriteDb.saveVideo(video)
                }
                itemFavorite.sendLocalBroadcast(EventNames.favoriteChanged)
                itemFavorite
            }
            activity.updateCollectState(!isFavorite)
        }
    }

    override fun onPageDetached() {
        val video = video ?: return
        GlobalScope.launch(Dispatchers.Main) {
            // Same toggle as onRefreshed, applied to likes, but without a broadcast.
            val isLike = withContext(Dispatchers.IO) {
                val itemLike = LikeDb.isLikeVideo(video)
                if (itemLike) {
                    LikeDb.deleteLikeVideo(video)
                } else {
                    LikeDb.saveLikeVideo(video)
                }
                itemLike
            }
            activity.updateLikeState(!isLike)
        }
    }

    /**
     * Shows the stored favorite flag as is, while onRefreshed shows the toggled value.
     */
    private fun queryFavoriteState() {
        val video = video ?: return
        GlobalScope.launch(Dispatchers.Main) {
            val isFavorite = withContext(Dispatchers.IO) {
                FavoriteDb.isFavorite(video.Id)
            }
            activity.updateCollectState(isFavorite)
        }
    }


    /**
     * Reads the like flag on IO and applies it on Main, in the same way as the favorite query.
     */
    private fun queryLikeState() {
        val video = video ?: return
        GlobalScope.launch(Dispatchers.Main) {
            val isLike = withContext(Dispatchers.IO) {
                LikeDb.isLikeVideo(video)
            }
            activity.updateLikeState(isLike)
        }
    }
}
