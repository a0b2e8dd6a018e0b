/*
 * Calls detach on the ComponentHelper when the host lifecycle is destroyed; helper must be set
 * before registration.
 */
package com.zx.common.layout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.component.ComponentHelper

class LayoutHelperObserver11 : DefaultLifecycleObserver {

    lateinit var helper: ComponentHelper

    override fun onDestroy(owner: LifecycleOwner) {
        helper.detach()
    }
}
