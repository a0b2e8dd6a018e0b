/*
 * Adds one view to a FrameLayout that ViewSearch finds in a FragmentActivity, and lets callers
 * show, hide, detach or remove it later. The constructor registers the attacher as a lifecycle
 * observer, so the activity's destroy event removes the view and drops both references. destroy()
 * runs the same cleanup by hand. Only the first attach call adds anything, and the view is held
 * through a WeakReference.
 */
package com.zx.common.utils.attacher

import android.animation.LayoutTransition
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.view.TrueViewFilter
import app.ui.view.ViewSearch
import java.lang.ref.WeakReference

class FrameLayoutAttacher(private var activity: FragmentActivity?) : DefaultLifecycleObserver {

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity) = FrameLayoutAttacher(activity)
    }
    private var attachedView: WeakReference<View>? = null
    private var attached = false
    private var container: FrameLayout? = null

    init {
        activity?.lifecycle?.addObserver(this)
        container = ViewSearch.findViewInActivity(activity as Activity, FrameLayout::class.java, TrueViewFilter)
        // LayoutTransition makes the container animate the view being added and removed.
        container?.layoutTransition = LayoutTransition()
    }

    fun attach(view: View, params: ViewGroup.LayoutParams? = null, function: ((View, FrameLayoutAttacher) -> Unit)? = null): FrameLayoutAttacher {
        if(attached) return this
        // A view's own layout params win over the argument; with neither, the view gets
        // WRAP_CONTENT in both directions.
        if(params == null && view.layoutParams == null) {
            view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else if(view.layoutParams == null) {
            view.layoutParams = params
        }
        container?.addView(view)
        function?.invoke(view, this)
        attached = true
        attachedView = WeakReference(view)
        return this
    }

    fun destroy() {
        onDestroy(activity ?: return)
    }

    fun getAttachedView() = attachedView?.get()

    fun hide() {
        attachedView?.get()?.visibility = View.GONE
    }

    /**
     * Removes the view but leaves attached true, so a later attach call returns without adding it
     * again.
     */
    fun detach() {
        attachedView?.let { container?.removeView(it.get()) }
    }

    fun show() {
        attachedView?.get()?.visibility = View.VISIBLE
    }

    override fun onDestroy(owner: LifecycleOwner) {
        container?.removeView(attachedView?.get())
        attachedView = null
        activity = null
    }
}
