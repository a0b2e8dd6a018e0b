/*
 * Wraps one callback and one target event. When the owner reaches that event, the callback runs
 * inside a launchJob block, is appended to the registry list for that event, and self is then
 * passed to registry.addObserver. All four fields must be assigned before the observer is
 * attached, because reading an unset lateinit field throws.
 */
package com.zx.common.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.coroutine.LifecycleTaskRegistry

/**
 * Runs the suspending callback once when its event arrives, then keeps it in the registry.
 */
internal class CreateObserverResult1 : DefaultLifecycleObserver {
    lateinit var self: CreateObserverResult1
    lateinit var registry: LifecycleTaskRegistry
    lateinit var event: Lifecycle.Event
    lateinit var callback: suspend (LifecycleOwner) -> Unit

    override fun onCreate(owner: LifecycleOwner) {
        // Only the override whose event equals the stored one does any work. With event =
        // ON_START, onCreate returns without work and onStart runs the callback, while ON_DESTROY
        // matches none of these overrides.
        if (event == Lifecycle.Event.ON_CREATE) {
            owner.launchJob {
                // The callback runs before it is stored, so if it throws, neither the list add nor
                // addObserver is reached.
                callback(owner)
                registry.createTasks.add(callback)
                registry.addObserver(self)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (event == Lifecycle.Event.ON_START) {
            owner.launchJob {
                callback(owner)
                registry.startTasks.add(callback)
                registry.addObserver(self)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (event == Lifecycle.Event.ON_RESUME) {
            owner.launchJob {
                callback(owner)
                registry.resumeTasks.add(callback)
                registry.addObserver(self)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            owner.launchJob {
                callback(owner)
                registry.pauseTasks.add(callback)
                registry.addObserver(self)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (event == Lifecycle.Event.ON_STOP) {
            owner.launchJob {
                callback(owner)
                registry.stopTasks.add(callback)
                registry.addObserver(self)
            }
        }
    }
}
