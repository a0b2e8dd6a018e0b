/*
 * Wraps a lambda as a LiveData Observer, forwarding each value, null included.
 */
package app.shortvideo.feed

import androidx.lifecycle.Observer

class ActionObserver<T>(private val callback: (T?)->Unit) : Observer<T> {
    override fun onChanged(t: T?) {
        callback(t)
    }
}
