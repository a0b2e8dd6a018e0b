/*
 * Wraps a lambda as a lifecycle Observer, passing each changed value on.
 */
package app.fragment

import androidx.lifecycle.Observer

class ChangedObserver(val callback: (Any?) -> Any) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback(t)
    }

}
