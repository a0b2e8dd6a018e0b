/*
 * Relays each of the six host lifecycle callbacks to viewHolder.handleEvent as the matching
 * Lifecycle.Event, passing the host owner through unchanged, so the holder receives the same event
 * sequence as the host.
 */
package com.zx.common.layer.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.base.worker.view.LifecycleObserver2

/**
 * 根据宿主的生命周期状态更新View的生命周期状态
 */
class ViewHolderObserver : DefaultLifecycleObserver {

    /**
     * Must be assigned before the observer is added to a lifecycle, otherwise the first callback
     * throws.
     */
    lateinit var viewHolder: LifecycleObserver2<*>


    override fun onCreate(owner: LifecycleOwner) {
        viewHolder.handleEvent(owner, Lifecycle.Event.ON_CREATE)
    }

    override fun onStart(owner: LifecycleOwner) {
        viewHolder.handleEvent(owner, Lifecycle.Event.ON_START)
    }

    override fun onResume(owner: LifecycleOwner) {
        viewHolder.handleEvent(owner, Lifecycle.Event.ON_RESUME)
    }

    override fun onPause(owner: LifecycleOwner) {
        viewHolder.handleEvent(owner, Lifecycle.Event.ON_PAUSE)
    }

    override fun onStop(owner: LifecycleOwner) {
        viewHolder.handleEvent(owner, Lifecycle.Event.ON_STOP)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The final event forwarded; this observer does not unregister itself here.
        viewHolder.handleEvent(owner, Lifecycle.Event.ON_DESTROY)
    }
}
