/*
 * Forwards each LiveData change to the callback and ignores what the callback returns.
 */
package app.category.video.action

import androidx.lifecycle.Observer

class CallbackObserver(val callback: ((Any?) -> Any)) : Observer<Any?> {
    override fun onChanged(other: Any?) {
        callback.invoke(other)
    }

}
