/*
 * Spins the given layout continuously while the view it is registered on is attached to a window,
 * and stops it on detach. Each attach clears any running animation before starting a fresh one, so
 * repeated attaches never stack rotations.
 */
package app.shortvideo.feed

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout

class RotateAttachListener(private val layout: FrameLayout) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        layout.clearAnimation()
        var rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.setDuration(5000L)
        // -1 equals Animation.INFINITE, so the 5-second turn about the centre repeats until
        // cleared.
        rotateAnimation.repeatCount = -1
        layout.startAnimation(rotateAnimation)
    }

    override fun onViewDetachedFromWindow(v: View) {
        layout.clearAnimation()
    }
}
