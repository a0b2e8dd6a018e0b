/*
 * Replays the stored task lists: each lifecycle event runs the matching list from the registry,
 * and destroy also detaches the helper and drops the registry's observers and owner. registry must
 * be set before the helper receives any event.
 */
package com.zx.common.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.coroutine.LifecycleTaskRegistry

/**
 * Runs every callback kept in the registry for each lifecycle event of the owner
 * and releases the registry once the owner is destroyed.
 */
internal class LifecycleCallbackHelperCreate2 : DefaultLifecycleObserver {
    lateinit var registry: LifecycleTaskRegistry

    override fun onCreate(owner: LifecycleOwner) {
        owner.launchJob {
            // Tasks run in list order inside one launchJob block, so a suspending task delays the
            // ones after it.
            for (task in registry.createTasks) {
                task(owner)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        owner.launchJob {
            for (task in registry.startTasks) {
                task(owner)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        owner.launchJob {
            for (task in registry.resumeTasks) {
                task(owner)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        owner.launchJob {
            for (task in registry.pauseTasks) {
                task(owner)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        owner.launchJob {
            for (task in registry.stopTasks) {
                task(owner)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Destroy tasks are plain functions, so they run synchronously here, before the owner
        // reference is cleared.
        for (task in registry.destroyTasks) {
            task(owner)
        }
        owner.lifecycle.removeObserver(this)
        registry.observers.clear()
        registry.owner = null
    }
}
