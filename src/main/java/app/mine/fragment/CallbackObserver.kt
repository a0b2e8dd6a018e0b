/*
 * Adapts a plain Kotlin function into a LiveData Observer, forwarding each value.
 */
package app.mine.fragment

import androidx.lifecycle.Observer

class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
