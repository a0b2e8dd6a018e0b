/*
 * Forwards pause and resume of any observed lifecycle owner to MobclickAgent, passing the Context
 * that the owner resolves to. Owners that resolve to no Context are skipped without a report.
 */
package com.zx.zhuanqian.ui.observer

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.umeng.analytics.MobclickAgent

class MobContextObserver : DefaultLifecycleObserver {
    /**
     * Activities are Contexts themselves. Either fragment type yields null once detached, which
     * skips the report.
     */
    private fun LifecycleOwner.resolveContext(): Context? {
        return when (this) {
            is Context -> this
            is Fragment -> context
            is android.app.Fragment -> activity
            else -> null
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        owner.resolveContext()?.let {
            MobclickAgent.onPause(it)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        owner.resolveContext()?.let {
            MobclickAgent.onResume(it)
        }
    }
}
