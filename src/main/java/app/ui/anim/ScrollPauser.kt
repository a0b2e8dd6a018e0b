/*
 * Pauses Glide image loading while a RecyclerView is dragged or flung and resumes it when
 * scrolling stops. Each attach adds a new listener, so attaching twice registers two.
 */
package app.ui.anim

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

object ScrollPauser {

    /** 列表滚动时暂停 Glide 图片请求，停止滚动后恢复 */
    fun attachScrollListener(recycler: RecyclerView) {
        recycler.addOnScrollListener(ScrollListener())
    }

    class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    // Glide.with can throw, for example for a destroyed activity context; the
                    // failure is ignored so scrolling carries on.
                    Glide.with(recyclerView.context).resumeRequests()
                } catch (t: Throwable) {
                    // 忽略 Glide 调用失败
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                try {
                    // Both the drag state and the settling fling pause requests, so loading stays
                    // paused until the list fully stops.
                    Glide.with(recyclerView.context).pauseRequests()
                } catch (t: Throwable) {
                    // 忽略 Glide 调用失败
                }
            }
        }
    }
}
