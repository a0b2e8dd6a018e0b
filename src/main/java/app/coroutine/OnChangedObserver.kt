/*
 * Adapts a lambda to a LiveData Observer, passing every value through.
 */
package app.coroutine

import androidx.lifecycle.Observer

class OnChangedObserver(val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
