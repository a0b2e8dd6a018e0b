/*
 * Turns taps on one view into clicks on rectangular areas given in design coordinates. forView
 * attaches one helper per view, and its touch listener feeds a gesture detector. On a single tap
 * the registered areas are tried from smallest to largest. Each area scales its rect to the view's
 * measured size and fires its listener if the tap falls inside and the click condition allows it.
 * The first area that handles the tap ends the search.
 */
package app.ui.touch

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.zx.common.R

class ClickHelper private constructor(val view: View) : Comparator<ClickHelper.ClickArea> {
    /**
     * Checked on each tap after the hit test and replaced by setClickCondition; a false result
     * lets the tap fall through to the next area.
     */
    private var canClick: () -> Boolean = { true }
    private var viewFilter: (View) -> Boolean = { false }
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // When the filter accepts the view, the tap is left unhandled and no area fires.
            if (viewFilter(view))
                return false
            var handled = false
            // Smallest areas get the tap first
            for (area in clickAreas.sortedWith(this@ClickHelper)) {
                if (!handled)
                    handled = area.handleTouch(e, view)
                if (handled)
                    return true
            }
            return handled
        }

        // Claiming the down event makes the touch listener return true, so the view keeps
        // receiving the rest of the gesture and the tap up can be detected.
        override fun onDown(e: MotionEvent): Boolean = true
    }
    private val gestureDetector = GestureDetectorCompat(view.context, gestureListener)

    init {
        view.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    private val clickAreas = arrayListOf<ClickArea>()
    private val pendingAreas = arrayListOf<ClickArea>()
    private val bounds = Rect()
    /**
     * Design size is the coordinate space of area rects; while either side is zero, rects are
     * hit-tested unscaled.
     */
    var designWidth = 0
        set(value) {
            field = value
            applyPendingAreas()
        }
    var designHeight = 0
        set(value) {
            field = value
            applyPendingAreas()
        }
    fun addClickArea(rect: RectF, listener: View.OnClickListener) {
        addOrUpdateArea(clickAreas, rect, listener)
    }

    private fun addOrUpdateArea(
        clickAreas: MutableList<ClickArea>,
        rect: RectF,
        listener: View.OnClickListener
    ) {
        // RectF compares by value, so adding an equal rect again only swaps its listener instead
        // of stacking a second area.
        clickAreas.firstOrNull { area -> area.rect == rect }.also {
            if (it == null)
                clickAreas += ClickArea(rect, listener)
            else {
                it.listener = listener
            }
        }
    }

    /**
     * Read at tap time, so they follow the current measured size; e.g. design 100x200 on a 300x400
     * view gives scaleX 3 and scaleY 2.
     */
    val scaleY get() = view.measuredHeight.toFloat() / designHeight

    val scaleX get() = view.measuredWidth.toFloat() / designWidth

    fun setClickCondition(action: () -> Boolean) {
        canClick = action
    }

    // Maps a rect from design coordinates to the view's measured size
    private fun scaleRect(rect: RectF): RectF {
        // Guarded because a zero design side would divide by zero in the scales; with scales 3 and
        // 2, rect (10,10,20,20) maps to (30,20,60,40).
        if (designHeight != 0 && designWidth != 0) {
            // Works on a copy, so the stored design rect stays unchanged between taps.
            RectF(rect).also { scaled ->
                Matrix().also { matrix ->
                    matrix.setScale(scaleX, scaleY, 0f, 0f)
                    matrix.mapRect(scaled)
                }
                return scaled
            }
        }
        return rect
    }

    private fun applyPendingAreas() {
        if (designHeight > 0 && designWidth > 0) {
            bounds.set(0, 0, designWidth, designHeight)
        }
        if (pendingAreas.isEmpty()) {
            return
        }
        for (area in pendingAreas) {
            addClickArea(
                RectF(
                    bounds.left + area.rect.left,
                    bounds.top + area.rect.top,
                    bounds.right - area.rect.right,
                    bounds.bottom - area.rect.bottom
                ), area.listener
            )
        }
        pendingAreas.clear()
    }

    /**
     * Compares unscaled areas; scaling multiplies every area by scaleX times scaleY, so the order
     * matches the on-screen sizes.
     */
    override fun compare(o1: ClickArea, o2: ClickArea): Int =
        o1.areaSize.compareTo(o2.areaSize)

    inner class ClickArea(val rect: RectF, var listener: View.OnClickListener) {
        // Event x and y are relative to the view, the same space as the scaled rect.
        fun handleTouch(motionEvent: MotionEvent, view: View): Boolean = if (scaleRect(rect).contains(
                motionEvent.x,
                motionEvent.y
            ) && canClick.invoke()
        ) {
            listener.onClick(view);
            true
        } else false

        val areaSize get() = rect.height() * rect.width()
    }

    companion object {
        /**
         * The helper is cached in the view's tag, so repeated calls share one instance and one
         * touch listener; creating a new helper also clears any click listener already on the
         * view.
         */
        fun forView(view: View): ClickHelper = (view.getTag(R.id.clickHelper) as? ClickHelper)
            ?: ClickHelper(view).also {
                view.setOnClickListener(null)
                view.setTag(R.id.clickHelper, it)
            }
    }
}
