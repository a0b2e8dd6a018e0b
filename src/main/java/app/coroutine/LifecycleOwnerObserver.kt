/*
 * An observer of LifecycleOwner values whose subclasses can read or replace lazyValue, which
 * starts as null.
 */
package app.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

abstract class LifecycleOwnerObserver<T>: Observer<LifecycleOwner> {
    var lazyValue: LazyValue<T>? = null
}
