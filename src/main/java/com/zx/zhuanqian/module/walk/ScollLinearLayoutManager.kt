/*
 * Scrolls smoothly at a fixed rate given per dp, the same on any screen density.
 * smoothScrollToPosition builds its own scroller, which takes its scroll direction from this
 * layout manager.
 */
package com.zx.zhuanqian.module.walk

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScollLinearLayoutManager(private val contxt: Context, orientation: Int, reverseLayout: Boolean, // 每 dp 滑动时长/毫秒
                               private val speed: Float) :
    LinearLayoutManager(contxt, orientation, reverseLayout) {

  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // 定义一个线性平滑滚动器
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The scroller expects milliseconds per pixel, and speed is milliseconds per dp,
                // so dividing by density converts it. Example: speed 2 at density 3 gives about
                // 0.667 ms per pixel, so 300 px (100 dp) takes about 200 ms.
                return speed / displayMetrics.density
            }


            // Delegating to the layout manager keeps the direction consistent with its orientation
            // and reverseLayout.
            override fun computeScrollVectorForPosition(targetPosition: Int) =
                this@ScollLinearLayoutManager.computeScrollVectorForPosition(targetPosition)

        }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

}
