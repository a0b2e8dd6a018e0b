/*
 * Shows the head row of a video detail list and drives its embedded player. For a VideoRow it
 * fills in the author, play count, publish time, avatar and cover. On each render it gets or
 * registers a lifecycle observer on the holder, which pauses and resumes the player with its start
 * button and releases the player on destroy. On the first render it adds one player listener and
 * starts playback from SourceUrl. That listener asks for a preroll feed ad, records a one-time
 * success event and falls back once to VideoUrl. The ad path runs through loadPrerollAd, which
 * fills preroll_view and then calls addPrerollAdViews to lay text and a button over the ad.
 */
package com.zx.zhuanqian.ui.vm.data

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.factory.BaseItemAdapter
import app.factory.Item
import app.ads.AdManager
import app.ads.GlideManager
import app.ui.kit.utils.DimenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.umeng.analytics.MobclickAgent
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.common.utils.dpToPxFloatDefault
import com.zx.common.utils.getColor
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.common.utils.screenWidth
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.main.layout_jzvideo_detail_item.view.video_view
import media.AppRuntime
import news.iface.models.VideoRow
import java.util.ArrayList
import java.util.Locale

/**
 * The bound flag belongs to the item instance, not the holder. After one render has added the
 * listener and started playback, later renders of this item only refresh text and images.
 */
class JZVideoDetailHeadItem : Item {

    /** 是否已经绑定过数据（用于避免重复初始化） */
    @JvmField
    var bound = false

    /**
     * 绑定 Item 视图
     *
     * 1. 负责视频播放器的初始化、事件监听、生命周期管理
     * 2. 负责用户信息、视频信息、播放次数等文本数据的展示
     */
    override fun render(adapter: RecyclerView.Adapter<*>,
                          holder: BaseItemAdapter.ItemViewHolder,
                          data: Any?,
                          position: Int,
                          source: List<Item>,
                          payloads: List<Any>) {

        // Any data that is not a VideoRow is ignored, so no view is bound and no observer is
        // registered.
        if (data is VideoRow) {

            // 以当前 Item 为 key 只创建一次生命周期观察者，并注册到 holder 上
            holder.getTagOrDefault(this) {
                // The observer captures this holder, so its callbacks act on the video_view inside
                // the holder's current item view.
                val observer = object : DefaultLifecycleObserver {

                    /** 标识视频是否因生命周期变化被暂停 */
                    var pausedByLifecycle: Boolean = false

                    // Resume clicks the start button only if onPause set the flag and the player's
                    // state equals 5. The flag is cleared either way, so a second resume does
                    // nothing. runCatching swallows any exception thrown by the view.
                    override fun onResume(owner: LifecycleOwner) {
                        kotlin.runCatching {
                            // 之前因生命周期暂停过，且播放器状态为 5 时，再次点击开始按钮恢复播放
                            if (pausedByLifecycle && holder.itemView.video_view.state == 5) {
                                holder.itemView.video_view.startButton.performClick()
                            }
                            pausedByLifecycle = false
                        }

                    }

                    /** 释放播放器资源 */
                    override fun onDestroy(owner: LifecycleOwner) {
                        holder.itemView.video_view.release()
                    }

                    // The same start-button click that onResume uses is used here to pause. It
                    // runs only while AppRuntime.isPlaybackEnabled() is true, and only then is
                    // pausedByLifecycle set, so onResume never starts a video this observer did
                    // not pause.
                    override fun onPause(owner: LifecycleOwner) {
                        kotlin.runCatching {
                            if (AppRuntime.isPlaybackEnabled()) {
                                // 点击开始按钮暂停播放
                                holder.itemView.video_view.startButton.performClick()
                                pausedByLifecycle = true
                            }
                        }
                    }
                }
                // The observer is stored under this item as its key and added to the holder's
                // lifecycle, so pause, resume and destroy events reach this player.
                holder.setTag(this, observer)
                holder.addLifecycleObserver(observer)
                observer
            }

            val videoRow = data

            // 设置作者名称
            val tv_author_name: TextView = holder.itemView.findViewById(R.id.author_name)
            tv_author_name.text = videoRow.AuthorName

            // 设置视频热度（播放次数）
            val tv_readcount: TextView = holder.itemView.findViewById(R.id.readcount)
            // The %s format writes the play count in its string form, so a count of 1200 becomes
            // "1200热度".
            tv_readcount.text = java.lang.String.format(Locale.getDefault(), "%s%s", videoRow.PlayCount, "热度")

            // 设置视频发布时间
            val tv_sj: TextView = holder.itemView.findViewById(R.id.sj)
            tv_sj.text = videoRow.PublishTimeStr

            // 加载用户头像和视频封面图像
            val requestManager = GlideManager.with(holder.itemView)
            // The avatar is requested only when it is non-empty, with a white placeholder and a
            // circle crop. Otherwise the icon view is left untouched.
            if (!videoRow.Avatar.isNullOrEmpty()) {
                requestManager.load(videoRow.Avatar)
                    .apply(GlideManager.RequestOptions().placeholder(android.R.color.white).circleCrop())
                    .into(holder.itemView.findViewById<ImageView>(R.id.icon))
            }
            // The cover is requested whatever CoverImg holds, and it goes into the player's
            // thumbnail view.
            requestManager.load(videoRow.CoverImg)
                .into(holder.itemView.video_view.thumbImage)

            // 添加视频播放器状态监听器（仅在第一次绑定时添加）
            if (!bound) {
                // 是否已经请求过广告
                var requestAd = false
                // 是否已经处理过首次播放回调
                var reportSuccess: Boolean = false
                // 是否已经切换过备用地址
                var handleAlternativeAd = false
                // 视频播放状态监听：处理广告和异常处理
                holder.itemView.video_view.addListener { url: Any, what: Int ->
                    if (what == 6 && url.isVideoOrSourceUrl(videoRow) && !requestAd) {
                        // The first code 6 for either of this row's URLs sends one ad request.
                        // requestAd then blocks further requests for as long as this listener
                        // lives.
                        loadPrerollAd(holder)
                        requestAd = true
                    }

                    // reportSuccess is set by any code 3 for a row URL, so first_video_success is
                    // sent only when the first such code comes for SourceUrl. For example, if code
                    // 3 first arrives for VideoUrl, no event is sent, and a later SourceUrl
                    // success sends nothing either.
                    if (what == 3 && url.isVideoOrSourceUrl(videoRow)) {
                        if (!reportSuccess && url.isSourceUrlOnly(videoRow)) {
                            Mock.mock("first_video_success")
                        }
                        reportSuccess = true
                    }

                    // On code 7, the player switches to VideoUrl only when the two URLs differ,
                    // the failing URL is SourceUrl, and no switch has happened yet. The switch is
                    // a new setUp and start, so it happens once. Every other code 7 for this row
                    // is reported as play_rawvideo_error, including a VideoUrl failure after the
                    // switch and a repeat SourceUrl failure.
                    if (what == 7 && url.isVideoOrSourceUrl(videoRow)) {
                        if (!videoRow.hasEqualUrls() && url.isSourceUrlOnly(videoRow) && !handleAlternativeAd) {
                            // 原始地址播放失败时改用视频地址重新播放
                            holder.itemView.video_view.setUp(videoRow.VideoUrl.toUrlString(), videoRow.Title, 1)
                            holder.itemView.video_view.startPlayLogic()
                            handleAlternativeAd = true
                            Mock.mock("play_sourceurl_error")
                            MobclickAgent.reportError(ActivityStackManager.getApplicationContext(), "play_sourceurl_error : $url")
                        } else {
                            Mock.mock("play_rawvideo_error")
                            MobclickAgent.reportError(ActivityStackManager.getApplicationContext(), "play_rawvideo_error : $url")
                        }
                    }
                }

                // 设置视频播放地址并启动自动播放逻辑
                holder.itemView.video_view.setUp(videoRow.SourceUrl.toUrlString(), videoRow.Title, 1)
                // Playback always starts from SourceUrl, and VideoUrl is only reached through the
                // code 7 branch. The listener is added before this setUp and start, so it sees
                // their events.
                holder.itemView.video_view.startPlayLogic()
                holder.itemView.video_view.position = position
                bound = true
            }
        }
    }

    /**
     * 定义此 Item 的视图类型
     * @return Int 布局资源 ID
     */
    override fun getViewType(index: Int, data: Any?, source: List<Item>): Int = R.layout.layout_jzvideo_detail_item

    /**
     * 获取此 Item 的唯一 ID
     * @return Long 唯一标识符
     */
    override fun keyOf(data: Any?): Long {
        // 如果 data 是 VideoRow，使用其 ID；否则使用 hashCode
        return if (data is VideoRow) data.Id else data.hashCode().toLong()
    }

    /**
     * 将任意对象转换为 URL 字符串
     * @receiver Any? 任意对象（通常是 String 类型的 URL）
     * @return String URL 字符串
     */
    private fun Any?.toUrlString() = this.toString()

    /**
     * 判断 URL 是视频 URL 还是原始 URL
     * @receiver Any 待判断的 URL 对象
     * @param videoRow 视频数据对象
     * @return Boolean 如果 URL 是视频的两个地址之一，返回 true
     */
    private fun Any.isVideoOrSourceUrl(videoRow: VideoRow): Boolean {
        // Both sides are compared as strings, so a URL object matches its String form. A null
        // field becomes "null".
        return this.toString() == videoRow.VideoUrl.toUrlString()
                || this.toString() == videoRow.SourceUrl.toUrlString()
    }

    /**
     * 判断 URL 是否是原始 URL（sourceUrl）
     * @receiver Any 待判断的 URL 对象
     * @param videoRow 视频数据对象
     * @return Boolean 如果 URL 是原始地址，返回 true
     */
    private fun Any.isSourceUrlOnly(videoRow: VideoRow): Boolean {
        // This matches SourceUrl only, which lets the listener tell a first-source success or
        // failure apart from the VideoUrl fallback.
        return this.toString() == videoRow.SourceUrl.toUrlString()
    }

    /**
     * 检查普通地址和原始地址是否相同
     * @receiver VideoRow 视频数据对象
     * @return Boolean 如果两个地址相同返回 true，否则返回 false
     */
    private fun VideoRow.hasEqualUrls(): Boolean {
        // Unlike the two checks above, this compares the fields directly with == and not their
        // string forms.
        return this.VideoUrl == this.SourceUrl
    }

    /**
     * 加载贴片视频广告，并显示在 preroll_view 容器中
     */
    private fun loadPrerollAd(holder: BaseItemAdapter.ItemViewHolder) {
        // If the holder has no preroll_view, nothing is requested.
        val container = holder.findView<FrameLayout>(R.id.preroll_view)
        if (container != null) {
            // The container starts hidden. It is shown before the ad arrives, and only when CSJ
            // ads are on, the code id string is non-empty and ttAdManager exists.
            container.visibility = View.GONE
            val codeId = getStringWithDefaultContext(R.string.csj_ad_preroll_video)
            if (AdManager.csjEnabled && !codeId.isNullOrEmpty() && AdManager.ttAdManager != null) {
                container.visibility = View.VISIBLE

                // 创建广告位配置
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId) // 设置广告位ID
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(screenWidth(), 220f.dpToPxFloatDefault()) // 设置广告图的尺寸
                    .setAdCount(1)
                    .build()

                // 调用feed广告异步请求接口
                AdManager.ttAdManager!!.createAdNative(ActivityStackManager.getTopActivity()).loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    // A failed load hides the container again.
                    override fun onError(code: Int, message: String?) {
                        container.visibility = View.GONE
                    }

                    // Only the first ad in the list is used, and only when its imageMode is 5.
                    // Otherwise the container stays visible with its previous contents.
                    override fun onFeedAdLoad(list: List<TTFeedAd>?) {
                        // 只展示图片模式为 5 的广告
                        if (list != null && list.size > 0 && list[0].imageMode == 5) {
                            val ad = list[0]
                            // Clearing the container first means a later load replaces the old ad
                            // view instead of stacking on it.
                            container.removeAllViews()
                            container.addView(ad.adView)
                            // The overlays are added after ad.adView, so the FrameLayout draws
                            // them on top of it.
                            addPrerollAdViews(container, ad)
                            // Container visibility follows the ad video: it is shown on start or
                            // continue and hidden on pause or error. Completion, load and progress
                            // leave it as it is.
                            ad.setVideoAdListener(object : TTFeedAd.VideoAdListener {
                                override fun onVideoAdContinuePlay(feedAd: TTFeedAd?) {
                                    container.visibility = View.VISIBLE
                                }

                                override fun onVideoAdPaused(feedAd: TTFeedAd?) {
                                    container.visibility = View.GONE
                                }

                                override fun onVideoAdStartPlay(feedAd: TTFeedAd?) {
                                    container.visibility = View.VISIBLE
                                }

                                override fun onVideoError(errorCode: Int, extraCode: Int) {
                                    container.visibility = View.GONE
                                }

                                override fun onProgressUpdate(current: Long, duration: Long) {}

                                override fun onVideoAdComplete(feedAd: TTFeedAd?) {}

                                override fun onVideoLoad(feedAd: TTFeedAd?) {}
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * 在广告容器上叠加标题、描述和按钮，并注册广告点击区域
     */
    private fun addPrerollAdViews(container: FrameLayout?, ad: TTFeedAd) {
        // A null container ends the call before any view is made.
        if (container == null) {
            return
        }
        val activity = ActivityStackManager.getTopActivity()
        // margin is 15dp in pixels and sets every offset below. At density 2 it is 30px: the title
        // sits 90px from the bottom, the description 22px (margin minus 8 raw pixels), and the
        // button 30px from the bottom and right.
        val margin = DimenUtils.dpToPx(activity, 15)
        val clickViews = ArrayList<View>()
        val creativeViews = ArrayList<View>()

        val titleView = TextView(activity)
        titleView.text = ad.title
        titleView.setTextColor(getColor(R.color.white))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val titleParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.gravity = Gravity.START or Gravity.BOTTOM
        titleParams.leftMargin = DimenUtils.dpToPx(activity, 15)
        titleParams.bottomMargin = margin * 3
        container.addView(titleView, titleParams)

        val descriptionView = TextView(activity)
        descriptionView.text = ad.description
        descriptionView.setTextColor(getColor(R.color.white))
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        descriptionView.maxLines = 3
        // valueOf("END") resolves to TruncateAt.END, so the description is cut with an ellipsis
        // after three lines.
        descriptionView.ellipsize = TextUtils.TruncateAt.valueOf("END")
        // The description has a fixed width of 100dp, so long text wraps inside a narrow column on
        // the left.
        val descriptionParams = FrameLayout.LayoutParams(DimenUtils.floatDpToPx(activity, 100f), ViewGroup.LayoutParams.WRAP_CONTENT)
        descriptionParams.gravity = Gravity.START or Gravity.BOTTOM
        descriptionParams.leftMargin = DimenUtils.dpToPx(activity, 15)
        descriptionParams.bottomMargin = margin - 8
        container.addView(descriptionView, descriptionParams)

        val buttonView = TextView(activity)
        buttonView.text = ad.buttonText
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        buttonView.gravity = Gravity.CENTER
        buttonView.setTextColor(getColor(R.color.white))
        buttonView.setBackgroundResource(R.drawable.btn_submit)
        val buttonHeight = DimenUtils.dpToPx(activity, 26)
        // The button is three times as wide as it is high: 26dp tall and 78dp wide.
        val buttonParams = FrameLayout.LayoutParams(buttonHeight * 3, buttonHeight)
        buttonParams.gravity = Gravity.END or Gravity.BOTTOM
        buttonParams.rightMargin = margin
        buttonParams.bottomMargin = margin
        container.addView(buttonView, buttonParams)

        clickViews.add(titleView)
        clickViews.add(descriptionView)
        creativeViews.add(buttonView)
        // The container is the root, the title and description are click views, and the button is
        // the creative view. The listener's callbacks are empty, so this code does nothing of its
        // own on show, click or creative click.
        ad.registerViewForInteraction(container, clickViews, creativeViews, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: TTNativeAd) {}

            override fun onAdCreativeClick(view: View, ad: TTNativeAd) {}

            override fun onAdShow(ad: TTNativeAd) {}
        })
    }

}
