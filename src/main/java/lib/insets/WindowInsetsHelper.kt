package lib.insets

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Lets a window's content keep clear of the status bar: the view takes the system window insets
 * as its padding.
 */
object WindowInsetsHelper {
    fun applyTo(view: View) {
        view.fitsSystemWindows = true
        ViewCompat.requestApplyInsets(view)
    }
}
