/*
 * Wraps a lambda as an Observer, passing each value straight through.
 */
package app.coroutine

import androidx.lifecycle.Observer

class ObserverAdapter(private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) = callback(t)
}
