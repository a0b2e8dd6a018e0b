/*
 * Callback for a click on a view at a position.
 */
package f.x.b.e.listener

import android.view.View

interface ViewClickListener {
    fun click(v: View, position: Int)
}
