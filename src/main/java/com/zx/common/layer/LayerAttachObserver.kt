/*
 * Calls execute on the BaseWorker layer at host destroy; assign layer before any destroy event
 * arrives.
 */
package com.zx.common.layer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.base.worker.BaseWorker

class LayerAttachObserver : DefaultLifecycleObserver {

    lateinit var layer: BaseWorker

    override fun onDestroy(owner: LifecycleOwner) {
        layer.execute()
    }
}
