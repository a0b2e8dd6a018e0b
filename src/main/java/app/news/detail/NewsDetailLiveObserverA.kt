/*
 * Wraps a function as a LiveData Observer that passes each value, null included, to callback.
 */
package app.news.detail

import androidx.lifecycle.Observer

class NewsDetailLiveObserverA(val callback: Function1<Any?, Unit>) : Observer<Any?> {
    override fun onChanged(it: Any?): Unit = callback(it)
}
