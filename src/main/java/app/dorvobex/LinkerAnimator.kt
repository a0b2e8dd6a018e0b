/*
 * Plays a two-phase animation. scaleView grows from nothing about its centre while translateView
 * slides down by its own height, each over 500 ms. After 1600 ms both reverse and the callback is
 * told true. Because fillAfter is set, each view keeps its end state between and after the phases.
 */
package app.dorvobex

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

class LinkerAnimator {
    companion object {
        fun playAndNotify(scaleView: View, translateView: View, callback: (Boolean) -> Unit): Unit {
            // Visibility is set first so that the grow animation is drawn.
            scaleView.visibility = View.VISIBLE
            grow(scaleView)
            slideDown(translateView)
            // Reverse both animations after a delay, then notify
            scaleView.postDelayed({
                shrink(scaleView)
                slideUp(translateView)
                callback.invoke(true)
            }, 1600L)
        }


        /**
         * Scales x and y from 1 to 0 about the view's centre.
         */
        private fun shrink(view: View): Unit {
            val scaleAnimation = ScaleAnimation(
                1f,
                0f,
                1f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            scaleAnimation.duration = 500
            scaleAnimation.repeatCount = 0
            scaleAnimation.fillAfter = true
            view.startAnimation(scaleAnimation)
        }

        private fun grow(view: View): Unit {
            val scaleAnimation = ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            scaleAnimation.duration = 500
            scaleAnimation.repeatCount = 0
            scaleAnimation.fillAfter = true
            view.startAnimation(scaleAnimation)
        }

        /**
         * Moves the view down by one full height of itself, with no horizontal change.
         */
        private fun slideDown(view: View): Unit {
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
            )
            translateAnimation.duration = 500
            translateAnimation.repeatCount = 0
            translateAnimation.fillAfter = true
            view.startAnimation(translateAnimation)
        }

        /**
         * Reverses slideDown, moving the view from one height below back to its own position.
         */
        private fun slideUp(view: View): Unit {
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
            translateAnimation.duration = 500
            translateAnimation.repeatCount = 0
            translateAnimation.fillAfter = true
            view.startAnimation(translateAnimation)
        }
    }
}
