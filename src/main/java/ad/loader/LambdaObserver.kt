/*
 * Adapts a lambda to a lifecycle Observer, handing each changed value to it.
 */
package ad.loader

import androidx.lifecycle.Observer

class LambdaObserver<T>(val callback: (T?) -> Unit): Observer<T> {

    override fun onChanged(t: T?) {
        callback.invoke(t)
    }
}
