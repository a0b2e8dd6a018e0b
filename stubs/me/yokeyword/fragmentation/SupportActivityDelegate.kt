// Small replacement for Fragmentation's SupportActivityDelegate (me.yokeyword.fragmentation, not
// served by any registry). Written from the app's callers.
package me.yokeyword.fragmentation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * The page host of a BaseActivity: adds its pages (fragments) to a container, shows one and hides
 * the others, and passes a back press to the visible page before the activity.
 */
class SupportActivityDelegate(private val activity: FragmentActivity) {
    private val handler = Handler(Looper.getMainLooper())
    private var fragmentAnimator: FragmentAnimator? = null

    private val fragmentManager get() = activity.supportFragmentManager

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    /**
     * Adds [tasks] to the view [containerId], showing the one at [showIndex] and hiding the rest.
     * Pages already there (restored after a process death) are kept, not added again.
     */
    fun loadMultipleRootFragment(containerId: Int, showIndex: Int, tasks: Array<out ISupportFragment>) {
        val transaction = fragmentManager.beginTransaction()
        tasks.forEachIndexed { i, task ->
            val fragment = task as Fragment
            val tag = fragment.javaClass.name + "#" + i
            val page = if (fragment.isAdded) fragment else fragmentManager.findFragmentByTag(tag) ?: fragment
            if (page === fragment && !fragment.isAdded) {
                transaction.add(containerId, fragment, tag)
            }
            if (i == showIndex) transaction.show(page) else transaction.hide(page)
        }
        transaction.commitAllowingStateLoss()
    }

    /** Adds [task] to the view [containerId] and shows it. */
    fun loadRootFragment(containerId: Int, task: ISupportFragment) {
        val fragment = task as Fragment
        fragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /** Shows [task] and hides the other pages beside it. */
    fun showHideFragment(task: ISupportFragment) {
        val show = task as Fragment
        val transaction = fragmentManager.beginTransaction().show(show)
        for (f in fragmentManager.fragments) {
            if (f !== show && f is ISupportFragment && f.id == show.id) transaction.hide(f)
        }
        transaction.commitAllowingStateLoss()
    }

    /** The default back press: pops a page off the back stack, or finishes the activity. */
    fun onBackPressedSupport() {
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    fun getFragmentAnimator(): FragmentAnimator = fragmentAnimator ?: onCreateFragmentAnimator().also { fragmentAnimator = it }

    fun onCreateFragmentAnimator(): FragmentAnimator = FragmentAnimator()

    fun dispatchTouchEvent(event: MotionEvent): Boolean = false

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onPostCreate(savedInstanceState: Bundle?) {}

    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
    }

    /** Asks the visible pages, deepest first, to handle the back press; else onBackPressedSupport. */
    fun onBackPressed() {
        if (dispatchBack(fragmentManager.fragments)) return
        (activity as? ISupportActivity)?.onBackPressedSupport() ?: onBackPressedSupport()
    }

    private fun dispatchBack(fragments: List<Fragment>): Boolean {
        for (f in fragments.asReversed()) {
            if (f !is ISupportFragment || !f.isSupportVisible()) continue
            if (f.isAdded && dispatchBack(f.childFragmentManager.fragments)) return true
            if (f.onBackPressedSupport()) return true
        }
        return false
    }
}
