/*
 * Wraps a lambda as a LiveData Observer, forwarding every changed value.
 */
package app.news.reward

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val listener : (T?) -> Unit) : Observer<T> {
    override fun onChanged(t: T?) {
        listener.invoke(t)
    }
}
