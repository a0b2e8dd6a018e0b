/*
 * Adapts a lambda taking a non-null-typed value into a LiveData Observer by casting each value.
 */
package app.shortvideo.feed

import androidx.lifecycle.Observer

class InvokeObserver<T>(private val callback: (T)->Unit) : Observer<T> {
    override fun onChanged(t: T?) {
        callback(t as T)
    }
}
