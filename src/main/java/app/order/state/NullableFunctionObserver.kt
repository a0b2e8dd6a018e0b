/*
 * The same lambda adapter, typed Observer<Any?> so it fits LiveData holding nullable values.
 */
package app.order.state

import androidx.lifecycle.Observer

class NullableFunctionObserver(private val callback: (t: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }
}
