/*
 * Runs a looping pulse on a view inside a fragment. After a delay, the view scales and shifts
 * horizontally for two seconds. When that ends, the same routine schedules itself again. The
 * fragment's view is checked before each cycle, so the loop stops once that view is gone.
 */
package app.ui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import app.ui.fragment.BaseFragment2
import com.zx.common.utils.postDelayed

object EntryAnimator {

    fun animateIn(fragment: BaseFragment2, jewel: View?, flag: Boolean, intervalMs: Long = 5000L) {
        val halfScale = 0.9f
        val shrink = -20.0f
        val durationMs = 2000L

        // With the default 5000 ms interval the wait is 3000 ms, so each cycle starts 5000 ms
        // after the previous one started (2000 ms of animation plus 3000 ms of waiting).
        fragment.postDelayed(intervalMs - durationMs) {
            if (fragment.view == null) return@postDelayed
            // Seven keyframes alternate between 0.9 and 1.0. With flag true the view starts shrunk
            // (0.9, 1, 0.9 … 0.9); with flag false it starts at full size (1, 0.9, 1 … 1).
            val scaleXAnim = ObjectAnimator.ofFloat(
                jewel,
                "scaleX",
                if (flag) halfScale else 1.0f,
                if (flag) 1.0f else halfScale,
                if (flag) halfScale else 1.0f,
                if (flag) 1.0f else 0.9f,
                if (flag) 0.9f else 1.0f,
                if (flag) 1.0f else 0.9f,
                if (flag) 0.9f else 1.0f
            )
            val scaleYAnim = ObjectAnimator.ofFloat(
                jewel,
                "scaleY",
                if (flag) halfScale else 1.0f,
                if (flag) 1.0f else halfScale,
                if (flag) halfScale else 1.0f,
                if (flag) 1.0f else 0.9f,
                if (flag) 0.9f else 1.0f,
                if (flag) 1.0f else 0.9f,
                if (flag) 0.9f else 1.0f
            )
            // Alternates between -20 px and 0 in step with the scale, so each shrink comes with a
            // shift to the left.
            val shift = ObjectAnimator.ofFloat(
                jewel,
                "translationX",
                if (flag) shrink else 0.0f,
                if (flag) 0.0f else shrink,
                if (flag) shrink else 0.0f,
                if (flag) 0.0f else shrink,
                if (flag) shrink else 0.0f,
                if (flag) 0.0f else shrink,
                if (flag) shrink else 0.0f
            )
            val bundleSet = AnimatorSet()
            bundleSet.playTogether(scaleXAnim, scaleYAnim, shift)
            bundleSet.duration = durationMs
            bundleSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Restarting from onAnimationEnd chains the cycles with no limit; only the
                    // fragment.view check at the start of each cycle ends the loop.
                    animateIn(fragment, jewel, flag, intervalMs)
                }
            })
            bundleSet.start()
        }
    }
}
