package app.fragment

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * Desc: 统一刷新配置
 */
interface RefreshConfig {
    /** The list page this config fills. */
    val fragment: PageListView

    /**
     * Every member except fragment and clearData has a no-op body or a 0, false or null default,
     * so implementers override only what they use.
     */
    fun setRefreshLayout(refresh: SmartRefreshLayout) {}

    fun setPageSize(pageSize: Int) {}


    fun getPageSize(): Int {
        return 0
    }

    fun getStartPage(): Int {
        return 0
    }

    /** The layout shown above the list; 0 for none. */
    val headerLayoutId: Int
        get() = 0

    /** The layout shown below the list; 0 for none. */
    val footerLayoutId: Int
        get() = 0


    fun setRecyclerView(recycler: RecyclerView) {}

    fun isLoading(): Boolean {
        return false
    }

    fun isRefreshing(): Boolean {
        return false
    }

    fun setCurrentPage(currentPage: Int) {}

    fun reload() {}

    fun loadMore() {}

    fun getTotalPages(): Int {
        return 0
    }

    fun setEnableRefresh(enabled: Boolean) {}

    fun enableRefresh(): Boolean {
        return false
    }

    fun enableLoadMore(): Boolean {
        return false
    }

    fun showEmpty() {}

    fun getItemCount2(): Int {
        return 0
    }

    fun setEnableLoadMore(enabled: Boolean) {}

    fun attachContext(context: Context) {}

    fun setFooter(footer: ClassicsFooter) {}
    fun getPageCount(): Int {
        return 0
    }

    fun clearData()
    fun setHeader(header: ClassicsHeader) {}
    fun getId(): Any? {
        return null
    }

}
