/*
 * Adapts a Kotlin function to a LiveData Observer by handing each changed value straight to
 * callback.
 */
package app.category.video

import androidx.lifecycle.Observer

class VideoFunctionObserver<T>(val callback: Function1<T, Unit>) : Observer<T> {
    override fun onChanged(it: T): Unit = callback(it)
}
