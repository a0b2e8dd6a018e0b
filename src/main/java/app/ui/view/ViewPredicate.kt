package app.ui.view

import android.view.View

/**
 * Decides whether a view found by ViewSearch is kept.
 */
interface ViewPredicate<in T : View> {
    fun test(view: T): Boolean
}
