/*
 * Shows a TljFloatView over the activity's content frame, pinned top-left with margins, and
 * removes it after a short fade. Its layout params are set once at construction and reused on
 * every show.
 */
package app.tlj.floatview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zx.common.utils.dpToPx
import com.zx.zhuanqian.module.tlj.floatingview.TljFloatView

class FloatViewHelper(private val activity: Activity, private val floatingView: TljFloatView) {
    /**
     * Resolved on first show. It stays null when the content view is not a FrameLayout, and then
     * showing does nothing.
     */
    private val contentContainer: FrameLayout? by lazy {
        activity.window?.decorView?.let {
            it.findViewById<View>(android.R.id.content) as? FrameLayout
        }
    }

    init {
        floatingView.layoutParams = createLayoutParams()
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.LEFT or Gravity.TOP
        params.setMargins(16.dpToPx(),16.dpToPx(),16.dpToPx(),16.dpToPx())
        return params
    }

    fun showFloatView() {
        // Undoes the zero alpha left by the dismissal fade.
        floatingView.alpha = 1F
        contentContainer?.addView(floatingView)
    }

    fun dismissFloatView() {
        floatingView.animate()
                .alpha(0F)
                .withEndAction {
                    (floatingView.parent as? ViewGroup)?.removeView(floatingView)
                }.setDuration(50)
    }
}
