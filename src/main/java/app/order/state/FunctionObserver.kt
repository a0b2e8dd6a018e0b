/*
 * Adapts a lambda to a LiveData Observer, handing each value unchanged to the callback.
 */
package app.order.state

import androidx.lifecycle.Observer

class FunctionObserver(private val callback: (t: Any?) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }
}
