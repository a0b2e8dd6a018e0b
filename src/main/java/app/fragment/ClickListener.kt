/*
 * Wraps a lambda as a click listener, passing the clicked view on.
 */
package app.fragment

import android.view.View

class ClickListener(val callback: (View?) -> Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback(v)
    }
}
