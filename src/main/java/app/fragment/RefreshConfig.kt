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
     * Every member except fragment and clearData has a no-op body or a 0, false or null default (kept in
     * [RefreshConfigKt], where an override can still call it), so implementers override only what
     * they use.
     */
    fun setRefreshLayout(refresh: SmartRefreshLayout) = RefreshConfigKt.setRefreshLayout(this, refresh)

    fun setPageSize(pageSize: Int) = RefreshConfigKt.setPageSize(this, pageSize)


    fun getPageSize(): Int {
        return 0
    }

    val startPage: Int
        get() = RefreshConfigKt.getStartPage(this)

    /** The layout shown above the list; 0 for none. */
    val headerLayoutId: Int
        get() = 0

    /** The layout shown below the list; 0 for none. */
    val footerLayoutId: Int
        get() = 0


    fun setRecyclerView(recycler: RecyclerView) = RefreshConfigKt.setRecyclerView(this, recycler)

    fun isLoading(): Boolean = RefreshConfigKt.isLoading(this)

    fun isRefreshing(): Boolean = RefreshConfigKt.isRefreshing(this)

    fun setCurrentPage(currentPage: Int) = RefreshConfigKt.setCurrentPage(this, currentPage)

    fun reload() {}

    fun loadMore() = RefreshConfigKt.loadMore(this)

    fun getTotalPages(): Int = RefreshConfigKt.getTotalPages(this)

    fun setEnableRefresh(enabled: Boolean) {}

    fun enableRefresh(): Boolean = false

    fun enableLoadMore(): Boolean = false

    fun showEmpty() = RefreshConfigKt.showEmpty(this)

    fun getItemCount2(): Int = RefreshConfigKt.getItemCount2(this)

    fun setEnableLoadMore(enabled: Boolean) = RefreshConfigKt.setEnableLoadMore(this, enabled)

    fun attachContext(context: Context) = RefreshConfigKt.attachContext(this, context)

    fun setFooter(footer: ClassicsFooter) = RefreshConfigKt.setFooter(this, footer)
    fun getPageCount(): Int = RefreshConfigKt.getPageCount(this)

    fun clearData()
    fun setHeader(header: ClassicsHeader) = RefreshConfigKt.setHeader(this, header)
    fun getId(): Any? {
        return null
    }

    /** The default bodies of the members above. */
    object RefreshConfigKt {
        fun setRefreshLayout(config: RefreshConfig, refresh: SmartRefreshLayout) {}
        fun setPageSize(config: RefreshConfig, pageSize: Int) {}
        fun getStartPage(config: RefreshConfig): Int = 0
        fun setRecyclerView(config: RefreshConfig, recycler: RecyclerView) {}
        fun isLoading(config: RefreshConfig): Boolean = false
        fun isRefreshing(config: RefreshConfig): Boolean = false
        fun setCurrentPage(config: RefreshConfig, currentPage: Int) {}
        fun loadMore(config: RefreshConfig) {}
        fun getTotalPages(config: RefreshConfig): Int = 0
        fun showEmpty(config: RefreshConfig) {}
        fun getItemCount2(config: RefreshConfig): Int = 0
        fun setEnableLoadMore(config: RefreshConfig, enabled: Boolean) {}
        fun attachContext(config: RefreshConfig, context: Context) {}
        fun setFooter(config: RefreshConfig, footer: ClassicsFooter) {}
        fun getPageCount(config: RefreshConfig): Int = 0
        fun setHeader(config: RefreshConfig, header: ClassicsHeader) {}
    }
}
