package host.core.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import host.core.page.state.HostState

/**
 * The page host of a BaseActivity: adds its pages (fragments) to a container, shows one and hides
 * the others, and passes a back press to the visible page before the activity.
 */
class AdFeedFragment(private val activity: FragmentActivity) {
    private val handler = Handler(Looper.getMainLooper())
    private var primaryState: HostState? = null

    private val fragmentManager get() = activity.supportFragmentManager

    fun postTask(runnable: Runnable) {
        handler.post(runnable)
    }

    /**
     * Adds [tasks] to the view [containerId], showing the one at [showIndex] and hiding the rest.
     * Pages already there (restored after a process death) are kept, not added again.
     */
    fun addCallbacks(containerId: Int, showIndex: Int, tasks: Array<out HostTask>) {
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
    fun insertCallback(containerId: Int, task: HostTask) {
        val fragment = task as Fragment
        fragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /** Shows [task] and hides the other pages beside it. */
    fun removeCallback(task: HostTask) {
        val show = task as Fragment
        val transaction = fragmentManager.beginTransaction().show(show)
        for (f in fragmentManager.fragments) {
            if (f !== show && f is HostTask && f.id == show.id) transaction.hide(f)
        }
        transaction.commitAllowingStateLoss()
    }

    /** The default back press: pops a page off the back stack, or finishes the activity. */
    fun reset() {
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    fun getPrimaryState(): HostState = primaryState ?: getSecondaryState().also { primaryState = it }

    fun getSecondaryState(): HostState = HostState()

    fun dispatchTouch(event: MotionEvent): Boolean = false

    fun restoreState(savedInstanceState: Bundle?) {}

    fun restorePostCreate(savedInstanceState: Bundle?) {}

    fun destroyHost() {
        handler.removeCallbacksAndMessages(null)
    }

    /** Asks the visible pages, deepest first, to handle the back press; else the activity's reset. */
    fun handleBack() {
        if (dispatchBack(fragmentManager.fragments)) return
        (activity as? HostLifecycle)?.reset() ?: reset()
    }

    private fun dispatchBack(fragments: List<Fragment>): Boolean {
        for (f in fragments.asReversed()) {
            if (f !is HostTask || !f.isSupportVisible()) continue
            if (f.isAdded && dispatchBack(f.childFragmentManager.fragments)) return true
            if (f.onBackPressedSupport()) return true
        }
        return false
    }
}
