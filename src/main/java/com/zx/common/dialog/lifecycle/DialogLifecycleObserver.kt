/*
 * Drives a LifecycleTaskDispatcher, held in dialogRef, from host lifecycle events: create resumes
 * it, resume restarts it, pause pauses it, and destroy releases it and removes the owner from the
 * shared instances registry.
 */
package com.zx.common.dialog.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.dispatch.LifecycleTaskDispatcher
import kotlin.jvm.internal.Ref

class DialogLifecycleObserver : DefaultLifecycleObserver {

    lateinit var owner: LifecycleOwner
    /**
     * The element must be a LifecycleTaskDispatcher, or each callback's cast throws.
     */
    lateinit var dialogRef: Ref.ObjectRef<Any?>

    override fun onCreate(owner: LifecycleOwner) {
        (dialogRef.element as LifecycleTaskDispatcher).resume()
    }

    override fun onResume(owner: LifecycleOwner) {
        (dialogRef.element as LifecycleTaskDispatcher).restart()
    }

    override fun onPause(owner: LifecycleOwner) {
        (dialogRef.element as LifecycleTaskDispatcher).pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        (dialogRef.element as LifecycleTaskDispatcher).release()
        // The key is the owner field, not the callback parameter, so that field must match the
        // registered owner.
        LifecycleTaskDispatcher.instances.remove(this.owner)
    }

}
