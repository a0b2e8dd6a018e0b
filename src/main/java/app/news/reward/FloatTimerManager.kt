/*
 * Keeps one reward timer float per content id, added to the activity's content frame. Creating a
 * float for an id first dismisses the one already there. Each FloatPopup registers itself in the
 * map before it builds its RewardOverlayPresenter, which is started on show and released on
 * dismiss. The find, hide, snap and relocate helpers look the view up by id and do nothing when no
 * float holds it.
 */
package app.news.reward

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.events.EventNames
import com.zx.common.utils.sendLocalBroadcast
import com.zx.mj.zxrd.R
import news.iface.models.NewsDetails
import news.iface.models.VideoRow

/**
 * 阅读/观看奖励的计时悬浮窗 (layout_float_timer), 每篇文章、视频或短视频页一个, 按内容 id 查找.
 * 悬浮窗显示时由 RewardOverlayPresenter 按内容类型启动对应的奖励控制.
 */
object FloatTimerManager {

    /**
     * Maps a content id to its live popup; an entry is removed only by dismiss.
     */
    private val floats = HashMap<String, FloatPopup>()

    /** 新闻详情加载完成后显示阅读奖励悬浮窗. */
    fun report(activity: FragmentActivity, details: NewsDetails) {
        create(activity, details).show()
    }

    /** 视频详情显示观看奖励悬浮窗. */
    fun showVideoFloat(activity: FragmentActivity, video: VideoRow) {
        create(activity, video).show()
    }

    /** data 是 NewsDetails, VideoRow 或 TimeValue (短视频); 同一 id 的旧悬浮窗先关闭. */
    fun create(activity: FragmentActivity, data: Any): PopupView {
        // Other data falls back to its hashCode, so two equal objects share one id and the older
        // float is closed.
        val id = when (data) {
            is NewsDetails -> data.Id.toString()
            is VideoRow -> data.Id.toString()
            is TimeValue -> data.value.toString()
            else -> data.hashCode().toString()
        }
        closeFloat(id)
        return FloatPopup(activity, data, id)
    }

    fun findView(id: String): FloatTimerView? = floats[id]?.view

    /**
     * Counts as showing only while the view is attached to a parent and VISIBLE, so hide's GONE
     * makes this false.
     */
    fun isShowing(id: String): Boolean = floats[id]?.view?.let { it.parent != null && it.visibility == View.VISIBLE } ?: false

    fun closeFloat(id: String) {
        floats[id]?.dismiss()
    }

    fun hide(id: String) {
        findView(id)?.visibility = View.GONE
    }

    /** 贴到屏幕右边. */
    fun snapToEdge(id: String) {
        val view = findView(id) ?: return
        // Snapping to the edge also undoes an earlier hide.
        view.visibility = View.VISIBLE
        (view.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            view.layoutParams = it
        }
    }

    /** 回到初始位置并重新显示. */
    fun relocate(id: String) {
        val view = findView(id) ?: return
        (view.layoutParams as? FrameLayout.LayoutParams)?.let {
            // Restores the gravity the view was created with but, unlike snapToEdge, leaves its
            // visibility as it is.
            it.gravity = Gravity.END or Gravity.BOTTOM
            view.layoutParams = it
        }
    }

    private class FloatPopup(val activity: FragmentActivity, data: Any, val id: String) : PopupView, PopupView.PopupListener {
        val view = FloatTimerView(activity).apply {
            LayoutInflater.from(activity).inflate(R.layout.layout_float_timer, this)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM)
            setOnClickListener { sendLocalBroadcast(EventNames.onRewardFloatClick) }
        }
        // stored before the presenter is made: the reward controls look their float up by id as they are made
        init { floats[id] = this }
        private val presenter = RewardOverlayPresenter(activity, data, this, FloatTimerManager, id)

        override fun show() {
            // A second show skips adding the view again, since adding a view that already has a
            // parent throws.
            if (view.parent == null) {
                activity.findViewById<ViewGroup>(android.R.id.content)?.addView(view)
            }
            view.visibility = View.VISIBLE
            presenter.start()
        }

        override fun dismiss() {
            presenter.release()
            (view.parent as? ViewGroup)?.removeView(view)
            // The identity check keeps a newer popup registered under the same id when this older
            // one is dismissed late.
            if (floats[id] === this) floats.remove(id)
        }
    }
}

/** The reward float: while its content is paused (a video paused) it shows dimmed. */
class FloatTimerView(context: Context) : FrameLayout(context) {
    fun pause() {
        alpha = 0.5f
    }

    fun resume() {
        alpha = 1f
    }
}
