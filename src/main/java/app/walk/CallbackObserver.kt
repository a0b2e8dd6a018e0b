/*
 * Wraps a lambda as a LiveData Observer that forwards every new value to it.
 */
package app.walk

import androidx.lifecycle.Observer

/**
 观察者
 */
class CallbackObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        callback(t)
    }
}
