/*
 * Searches a view hierarchy breadth-first for views of a given class that pass a ViewPredicate.
 * findAllViews collects every match level by level through collectViews. The findView and
 * findFirst methods return the first match, so shallower views win over deeper ones. Both walks
 * carry their state in arguments: the groups of the current level, a list of child groups queued
 * for the next level, and the index of the group being handled.
 */
package app.ui.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmStatic

object ViewSearch {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> findAllViews(view: View?, clazz: Class<T>, filter: ViewPredicate<T>): List<T> = ArrayList<T>().also { list ->
        if (view == null)
            return@also
        if (view is ViewGroup) {
            collectViews(arrayListOf(view), arrayListOf(), list, 0, clazz, filter)
        } else if (clazz.isInstance(view) && filter.test(view as T)) {
            list += view
        }
    }

    // Breadth-first walk: handles one level of groups, queuing their child groups for the next level.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> collectViews(
        groups: List<ViewGroup>,
        subGroups: MutableList<ViewGroup>,
        list: MutableList<T>,
        step: Int,
        clazz: Class<T>,
        filter: ViewPredicate<T>
    ) {
        if (groups.isEmpty())
            return
        // The current level is finished, so the queued child groups become the next level with a
        // fresh queue and index 0. E.g. for a root holding group A and view b, level one tests the
        // root and b and queues A, then level two tests A and its children.
        if (step >= groups.size) {
            collectViews(subGroups, arrayListOf(), list, 0, clazz, filter)
            return
        }
        groups[step].also { group ->
            if (clazz.isInstance(group) && filter.test(group as T))
                list += group
            for (i in 0 until group.childCount) {
                group.getChildAt(i).also {
                    if (it is ViewGroup)
                        subGroups += it
                    else if (clazz.isInstance(it)) {
                        if (filter.test(it as T))
                            list += it
                    }
                }
            }
        }
        collectViews(groups, subGroups, list, step + 1, clazz, filter)
    }

    @JvmStatic
    fun <T : View> findViewInActivity(activity: Activity?, clazz: Class<T>, filter: ViewPredicate<T>): T? = findViewInTree(
        activity?.window?.decorView as? ViewGroup,
        clazz,
        filter
    )

    @JvmStatic
    fun <T : View> findViewInFragment(fragment: Fragment?, clazz: Class<T>, filter: ViewPredicate<T>): T? =
        findViewInTree(fragment?.view as? ViewGroup, clazz, filter)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> findViewInTree(view: View?, clazz: Class<T>, filter: ViewPredicate<T>): T? {
        if (view == null)
            return null
        // The root itself is tested first, and a root that is not a group ends the search.
        if (clazz.isInstance(view) && filter.test(view as T))
            return view
        return (view as? ViewGroup)?.let { findFirstViewInGroup(it, clazz, filter) }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> findFirstViewInGroup(group: ViewGroup, clazz: Class<T>, filter: ViewPredicate<T>): T? {
        if (clazz.isInstance(group) && filter.test(group as T))
            return group
        // Children are tested before any grandchild, and child groups are queued so their own
        // children are searched one level later.
        val subGroups = ArrayList<ViewGroup>()
        for (i in 0 until group.childCount) {
            group.getChildAt(i).also { view ->
                if (clazz.isInstance(view) && filter.test(view as T))
                    return view
                if (view is ViewGroup)
                    subGroups += view
            }
        }
        return if (subGroups.isEmpty()) null else findFirstViewInGroups(subGroups, arrayListOf(), 0, clazz, filter)
    }

    // Breadth-first search returning the first match level by level.
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> findFirstViewInGroups(
        groups: List<ViewGroup>,
        subGroups: MutableList<ViewGroup>,
        step: Int,
        clazz: Class<T>,
        filter: ViewPredicate<T> = DefaultViewFilter
    ): T? {
        if (groups.isEmpty())
            return null
        if (step >= groups.size)
            return findFirstViewInGroups(subGroups, arrayListOf(), 0, clazz, filter)
        // The also block tests the group itself before its children are looped over, returning it
        // at once on a match.
        for (i in 0 until groups[step].also { group ->
            if (clazz.isInstance(group) && filter.test(group as T))
                return group
        }.childCount) {
            groups[step].getChildAt(i).also { view ->
                if (clazz.isInstance(view) && filter.test(view as T))
                    return view
                if (view is ViewGroup)
                    subGroups += view
            }
        }
        return findFirstViewInGroups(groups, subGroups, step + 1, clazz, filter)
    }

    /**
     * Accepts every view and serves as the default filter of findFirstViewInGroups.
     */
    object DefaultViewFilter : ViewPredicate<View> {
        override fun test(view: View): Boolean = true
    }
}
