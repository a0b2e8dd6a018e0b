/*
 * Adapts a lambda into a lifecycle Observer: each changed value is passed to the lambda, and the
 * lambda's result is ignored.
 */
package app.coroutine

import androidx.lifecycle.Observer

class CallbackObserver(private val block: (Any?) -> Any?): Observer<Any?> {
    override fun onChanged(value: Any?) {
        this.block(value)
    }
}
