/*
 * Forwards each LiveData change to the supplied callback lambda unchanged.
 */
package app.coroutine

import androidx.lifecycle.Observer

class OnChangedListener(val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        callback(it)
    }
}
