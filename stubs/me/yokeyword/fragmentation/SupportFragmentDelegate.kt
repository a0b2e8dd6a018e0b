// Small replacement for Fragmentation's SupportFragmentDelegate (me.yokeyword.fragmentation, not
// served by any registry): tracks whether its fragment is visible to the user and tells it.
package me.yokeyword.fragmentation

import android.app.Activity
import android.os.Bundle
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * The fragment is visible while it is resumed, not hidden, and its parent fragment (if any) is
 * visible. On each change the fragment's onSupportVisible or onSupportInvisible runs; the first
 * time it becomes visible, onLazyInitView runs before onSupportVisible. Hidden children follow a
 * parent's change.
 */
class SupportFragmentDelegate(private val support: ISupportFragment) {
    private val fragment: Fragment = support as Fragment
    private var visible = false
    private var lazyInitDone = false
    private var savedState: Bundle? = null
    private var animator: FragmentAnimator? = null

    fun isSupportVisible(): Boolean = visible

    fun onAttach(activity: Activity) {}

    fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {}

    fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = null

    fun onResume() {
        if (!visible && shouldBeVisible()) dispatch(true)
    }

    fun onPause() {
        if (visible) dispatch(false)
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (!fragment.isResumed) return
        if (hidden && visible) dispatch(false) else if (!hidden && !visible && shouldBeVisible()) dispatch(true)
    }

    fun onSaveInstanceState(outState: Bundle) {}

    fun onDestroyView() {
        lazyInitDone = false
    }

    fun onDestroy() {}

    // The fragment's own defaults of these callbacks: nothing beyond what dispatch does.
    fun onLazyInitView(savedInstanceState: Bundle?) {}
    fun onSupportVisible() {}
    fun onSupportInvisible() {}
    fun onEnterAnimationEnd(savedInstanceState: Bundle?) {}
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {}

    fun onBackPressedSupport(): Boolean = false

    fun onCreateFragmentAnimator(): FragmentAnimator = animator ?: FragmentAnimator().also { animator = it }

    private fun shouldBeVisible(): Boolean {
        if (fragment.isHidden || !fragment.isResumed) return false
        val parent = fragment.parentFragment
        return parent !is ISupportFragment || parent.isSupportVisible()
    }

    private fun dispatch(show: Boolean) {
        visible = show
        if (show) {
            if (!lazyInitDone) {
                lazyInitDone = true
                support.onLazyInitView(savedState)
            }
            support.onSupportVisible()
        } else {
            support.onSupportInvisible()
        }
        if (fragment.isAdded) {
            for (child in fragment.childFragmentManager.fragments) {
                if (child is ISupportFragment && !child.isHidden) {
                    val d = child.getSupportDelegate()
                    if (show && !d.visible && d.shouldBeVisible()) d.dispatch(true)
                    else if (!show && d.visible) d.dispatch(false)
                }
            }
        }
    }
}
