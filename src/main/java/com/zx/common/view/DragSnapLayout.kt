/*
 * Makes children of a ConstraintLayout draggable and keeps each one against an edge of the padded
 * area. A lazily built ViewDragHelper, fed by DragCallback, captures only children listed in
 * views. On release, snap picks the nearest edge, starts a smooth slide that computeScroll drives
 * frame by frame, and reports the target top-left to every OnLocateListener. Added children are
 * pushed to their nearest edge once they have been laid out, and setLocation moves a child to any
 * point without snapping.
 */
package com.zx.common.view

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

@Keep
class DragSnapLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var startX = 0
    private val views = ArrayList<View>()
    private val onLocateCallbacks = ArrayList<OnLocateListener>()
    private val callback by lazy(CallbackProvider(this))
    /**
     * Creating the helper reads callback, so that lazy value is built first. The sensitivity 5F
     * makes the helper's touch slop smaller than the platform default.
     */
    private val helper by lazy(HelperFactory(this))

    /**
     * Measures the distance from each child edge to the matching padded edge; the smallest wins,
     * with ties resolved in the order left, top, right, bottom. The other coordinate is clamped
     * into the padded range, and only left and top of the Rect are set. Example: in a 1000x2000
     * layout without padding, a 200x200 child at (100, 900) has distances left 100, top 900, right
     * 700 and bottom 900, so its target is (0, 900).
     */
    private fun getRect(releasedChild: View, xvel: Float, yvel: Float): Rect {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val right = measuredWidth - paddingRight - releasedChild.measuredWidth
        val bottom = measuredHeight - paddingBottom - releasedChild.measuredHeight
        val rect = Rect()
        val toLeft = abs(releasedChild.left - paddingLeft)
        val toTop = abs(releasedChild.top - paddingTop)
        val toRight = abs(measuredWidth - paddingRight - releasedChild.right)
        val toBottom = abs(measuredHeight - paddingBottom - releasedChild.bottom)
        val minDis = toLeft.coerceAtMost(toRight)
            .coerceAtMost(toTop)
            .coerceAtMost(toBottom)
        if (minDis == toLeft) {
            rect.set(paddingLeft, releasedChild.top.coerceAtLeast(paddingTop).coerceAtMost(bottom), 0, 0)
        } else if (minDis == toTop) {
            rect.set(releasedChild.left.coerceAtLeast(paddingLeft).coerceAtMost(right), paddingTop, 0, 0)
        } else if (minDis == toRight) {
            rect.set(right, releasedChild.top.coerceAtLeast(paddingTop).coerceAtMost(bottom), 0, 0)
        } else {
            rect.set(releasedChild.left.coerceAtLeast(paddingLeft).coerceAtMost(right), bottom, 0, 0)
        }
        return rect
    }

    /**
     * Makes the same nearest-edge choice as getRect, returned as a Point; used to place newly
     * added children.
     */
    private fun  getSnapLeftAndTop(releasedChild: View) : Point {
        val point = Point()
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val right = measuredWidth - paddingRight - releasedChild.measuredWidth
        val bottom = measuredHeight - paddingBottom - releasedChild.measuredHeight
        val toLeft = abs(releasedChild.left - paddingLeft)
        val toTop = abs(releasedChild.top - paddingTop)
        val toRight = abs(measuredWidth - paddingRight - releasedChild.right)
        val toBottom = abs(measuredHeight - paddingBottom - releasedChild.bottom)
        val minDis = toLeft.coerceAtMost(toRight)
            .coerceAtMost(toTop)
            .coerceAtMost(toBottom)
        if (minDis == toLeft) {
            point.set(paddingLeft,  releasedChild.top.coerceAtLeast(paddingTop).coerceAtMost(bottom))
        } else if (minDis == toTop) {
            point.set(releasedChild.left.coerceAtLeast(paddingLeft).coerceAtMost(right), paddingTop)
        } else if (minDis == toRight) {
            point.set(right, releasedChild.top.coerceAtLeast(paddingTop).coerceAtMost(bottom))
        } else {
            point.set(releasedChild.left.coerceAtLeast(paddingLeft).coerceAtMost(right), bottom)
        }
        return point
    }

    internal fun snap(releasedChild: View, xvel: Float, yvel: Float) {
        val target = getRect(releasedChild, xvel, yvel)
        helper.smoothSlideViewTo(releasedChild, target.left, target.top)
        ViewCompat.postInvalidateOnAnimation(this)
        // Listeners run on the next animation frame with the target point, so the slide may still
        // be under way when they are called.
        ViewCompat.postOnAnimation(this) {
           onLocate(releasedChild, Point(target.left, target.top))
        }
    }


    override fun computeScroll() {
        super.computeScroll()
        // continueSettling moves the child one step along the slide started in snap; invalidating
        // requests another frame until it returns false.
        if (helper.continueSettling(true)) {
            this.invalidate()
        }

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercepts when the helper asks to, or once the pointer has moved horizontally more than
        // the helper's touch slop from where it went down. Vertical movement alone leaves the
        // decision to the helper.
        var parent = helper.shouldInterceptTouchEvent(ev)
        val x = ev.x
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = x.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val touchSlopOffset = abs((x - startX))
                if(touchSlopOffset > helper.touchSlop) {
                    parent = true
                }
            }
        }
        return parent
    }

    fun onLocate(view: View, point: Point) {
        for(callback in onLocateCallbacks) {
            callback.onLocate(view, point)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        helper.processTouchEvent(event)
        // On ACTION_DOWN over a capturable child the helper captures it at once, so returning true
        // keeps the rest of the gesture here; touches elsewhere are not consumed.
        return helper.viewDragState == ViewDragHelper.STATE_DRAGGING
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        child?.let {
            views.add(it)
        }
        child?.let {
            // Children that are already laid out are offset to their nearest edge now; the others
            // wait for their first layout.
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                val data = getSnapLeftAndTop(it)
                ViewCompat.offsetLeftAndRight(it, data.x - it.left)
                ViewCompat.offsetTopAndBottom(it, data.y - it.top)
            } else {
                it.addOnLayoutChangeListener(object: OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the snap runs once and not on
                        // every later layout of the child.
                        view.removeOnLayoutChangeListener(this)
                        val data = getSnapLeftAndTop((child) ?: return)
                        ViewCompat.offsetLeftAndRight(child, data.x - child.left)
                        ViewCompat.offsetTopAndBottom(child, data.y - child.top)
                    }
                })
            }
        }
    }

    override fun onViewRemoved(view: View?) {
        super.onViewRemoved(view)
        views.remove(view)
    }

    fun registerLocationCallback(callback: OnLocateListener) {
        // Duplicates are ignored, so each listener is called once per reported position.
        if(onLocateCallbacks.contains(callback)) return
        onLocateCallbacks.add(callback)
    }

    /**
     * Moves the child's top-left corner to location, in this layout's coordinates, with no
     * clamping, snapping or listener calls. A laid-out child is moved on a later message-queue
     * turn; otherwise the move waits for the child's next layout.
     */
    fun setLocation(child: View, location: Point) {
        if(ViewCompat.isLaidOut(child) && !child.isLayoutRequested) {
            child.post(LocationRunnable(child, location))
        } else {
            child.addOnLayoutChangeListener(LocationChangeListener(child, location))
        }
    }

    fun unregisterLocationCallback(callback: OnLocateListener) {
        onLocateCallbacks.remove(callback)
    }

    private class LocationRunnable(private val child: View, private val location: Point): Runnable {
        override fun run() {
            ViewCompat.offsetLeftAndRight(child, location.x - child.left)
            ViewCompat.offsetTopAndBottom(child, location.y - child.top)
        }
    }

    private class LocationChangeListener(private val child: View, private val location: Point): OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            view.removeOnLayoutChangeListener(this)
            child.post {
                ViewCompat.offsetLeftAndRight(child, location.x - child.left)
                ViewCompat.offsetTopAndBottom(child, location.y - child.top)
            }
        }
    }

    private class HelperFactory(private val layout: DragSnapLayout) : () -> ViewDragHelper {
        override fun invoke(): ViewDragHelper {
            return ViewDragHelper.create(layout, 5F, layout.callback)
        }
    }

    private class CallbackProvider(private val layout: DragSnapLayout) : () -> CallbackProvider.DragCallback {
        override fun invoke(): DragCallback {
            return DragCallback(this)
        }

        class DragCallback(private val provider: CallbackProvider) : ViewDragHelper.Callback() {

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Only children tracked in views can be picked up by a touch.
                return provider.layout.views.contains(child)
            }



            /**
             * Returns the free space inside the padding; the helper treats a child as movable on
             * an axis only when this range is positive.
             */
            override fun getViewHorizontalDragRange(child: View): Int {
                return provider.layout.measuredWidth - provider.layout.paddingLeft - provider.layout.paddingRight - child.measuredWidth
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return provider.layout.measuredHeight - provider.layout.paddingTop - provider.layout.paddingBottom - child.measuredHeight
            }

            /**
             * Positions pass through unclamped, so a child can be dragged past the padding; snap
             * brings it back inside on release.
             */
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return left
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return top
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                provider.layout.snap(releasedChild, xvel, yvel)
            }
        }

    }

    /**
     * Called with a released view and the top-left point it is sliding to.
     */
    interface OnLocateListener {
        fun onLocate(view: View, point: Point)
    }
}
