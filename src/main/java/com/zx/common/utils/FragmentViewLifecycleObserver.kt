/*
 * One-shot observer that forces a pending lazy value to compute when the owner is created, then
 * unregisters itself.
 */
package com.zx.common.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.coroutine.LifecycleOwnerObserver

class FragmentViewLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Must be set before onCreate fires, and its lazyValue must be non-null, or onCreate throws.
     */
    lateinit var lazy: LifecycleOwnerObserver<*>

    override fun onCreate(owner: LifecycleOwner) {
        if (!lazy.lazyValue!!.isInitialized()) {
            lazy.lazyValue!!.value
        }
        owner.lifecycle.removeObserver(this)
    }
}
