/*
 * One-shot observer that computes the assigned LazyValue when the owner is created, then removes
 * itself.
 */
package com.zx.common.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.coroutine.LazyValue

class LifecycleAwareLazyObserver : DefaultLifecycleObserver {
    /**
     * Must be assigned before onCreate runs, or accessing it throws.
     */
    lateinit var lazy: LazyValue<*>

    override fun onCreate(owner: LifecycleOwner) {
        if (!lazy.isInitialized()) {
            lazy.value
        }
        owner.lifecycle.removeObserver(this)
    }
}
