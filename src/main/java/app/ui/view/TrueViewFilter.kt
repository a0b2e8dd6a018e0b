/*
 * A ViewPredicate that accepts every view, for searches without filtering.
 */
package app.ui.view

import android.view.View

object TrueViewFilter : ViewPredicate<View> {
    override fun test(view: View): Boolean = true
}
