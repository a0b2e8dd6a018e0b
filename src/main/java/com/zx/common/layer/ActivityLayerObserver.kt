/*
 * Calls execute on the layer Worker when the host is destroyed; layer must be assigned before
 * then.
 */
package com.zx.common.layer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.base.worker.Worker

public class ActivityLayerObserver : DefaultLifecycleObserver {

    lateinit var layer: Worker

    override fun onDestroy(owner: LifecycleOwner) {
        this.layer.execute()
    }

}
