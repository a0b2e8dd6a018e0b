/*
 * Adapts a lambda to a LiveData Observer, forwarding every changed value to it.
 */
package app.channel

import androidx.lifecycle.Observer

class FunctionObserver(
    @JvmField val callback: (fragment: Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(fragment: Any?) {
        callback(fragment)
    }
}
