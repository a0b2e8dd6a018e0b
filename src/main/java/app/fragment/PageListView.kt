package app.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.factory.BaseItemAdapter
import app.factory.Item
import host.core.page.HostTask as c

/**
 * Extends LifecycleOwner and ViewModelStoreOwner so implementers can observe LiveData and obtain
 * ViewModels themselves.
 */
interface PageListView : LifecycleOwner, ViewModelStoreOwner, c {
    fun getActivity(): FragmentActivity
    fun setItems(items: List<Item>, isRefresh: Boolean)
    fun getRecyclerView(): RecyclerView
    fun getAdapter(): BaseItemAdapter
    fun setLoadMoreEnabled(enabled: Boolean)
    fun addItems(items: List<Item>)
    /**
     * A null default lets callers report a load-more failure without a message.
     */
    fun onLoadMoreFailure(error: CharSequence? = null)
    fun getEmptyView(): View?
    fun onRefreshFailure(error: CharSequence? = null)
}
