/*
 * Declares page lifecycle callbacks for a page inside a PageListView. onPageReady, onRefreshed and
 * onPageDetached must be implemented; the other members fall back to PageLifecycleDefaults, which
 * reports not loading and nothing more to load and does nothing on attach or destroy.
 */
package app.detail

import app.fragment.PageListView

/**
 * PageLifecycle
 * 页面生命周期控制
 */
interface PageLifecycle {
    fun onPageReady()
    fun onFragmentAttached(parent: PageListView) = PageLifecycleDefaults.onFragmentAttachedDefault(this, parent)
    fun onRefreshed()
    fun onPageDetached()
    fun destroy() = PageLifecycleDefaults.resetDefault(this)

    fun isLoading(): Boolean = PageLifecycleDefaults.isLoadingDefault(this)
    fun canLoadMore(): Boolean = PageLifecycleDefaults.canLoadMoreDefault(this)


    object PageLifecycleDefaults {
        fun isLoadingDefault(lifecycle: PageLifecycle): Boolean = false
        fun canLoadMoreDefault(lifecycle: PageLifecycle): Boolean = false

        fun onFragmentAttachedDefault(lifecycle: PageLifecycle, parent: PageListView) {
        }

        fun resetDefault(lifecycle: PageLifecycle) {
        }
    }
}
