/*
 * Destroy-time counterpart for a plain, non-suspending callback, which runs directly in onDestroy
 * with no launchJob and is then appended to destroyTasks before this observer is passed to
 * registry.addObserver.
 */
package com.zx.common.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.coroutine.LifecycleTaskRegistry

/**
 * Runs the callback once on destroy, then keeps it in the registry.
 */
internal class CreateObserverResult2 : DefaultLifecycleObserver {
    lateinit var registry: LifecycleTaskRegistry
    lateinit var event: Lifecycle.Event
    lateinit var callback: (LifecycleOwner) -> Unit

    override fun onDestroy(owner: LifecycleOwner) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            callback(owner)
            registry.destroyTasks.add(callback)
            registry.addObserver(this)
        }
    }
}
