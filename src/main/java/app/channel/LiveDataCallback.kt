/*
 * Wraps a lambda as a LiveData Observer that receives each emitted value.
 */
package app.channel

import androidx.lifecycle.Observer

class LiveDataCallback(@JvmField val callback: (value: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
