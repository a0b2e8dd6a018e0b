/*
 * Wraps a lambda as a lifecycle Observer, passing each value through.
 */
package app.detail

import androidx.lifecycle.Observer

class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback.invoke(t)
    }
}
