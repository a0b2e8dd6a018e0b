// Small replacement for BGABadgeView (cn.bingoogolapple.badgeview, not served by any registry):
// the members the app's BadgeTextView calls, written from that caller.
package cn.bingoogolapple.badgeview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A view that can carry a badge; the helper hands touches back to it. */
interface BGABadgeable {
    fun callSuperOnTouchEvent(event: MotionEvent): Boolean
}

/** Told when the user drags a badge away. */
interface BGADragDismissDelegate {
    fun onDismiss(badgeable: BGABadgeable)
}

/**
 * The badge of one view, drawn at [gravity]. No badge is shown until one is set, so the view
 * draws and handles touches as it would without it.
 */
class BGABadgeViewHelper(
    private val badgeable: BGABadgeable,
    context: Context,
    attrs: AttributeSet?,
    private val gravity: BadgeGravity
) {
    enum class BadgeGravity { RightTop, RightCenter, RightBottom }

    private var dragDismissDelegate: BGADragDismissDelegate? = null

    fun drawBadge(canvas: Canvas) {}

    fun onTouchEvent(event: MotionEvent): Boolean = badgeable.callSuperOnTouchEvent(event)

    fun setDragDismissDelegage(delegate: BGADragDismissDelegate?) {
        dragDismissDelegate = delegate
    }
}
