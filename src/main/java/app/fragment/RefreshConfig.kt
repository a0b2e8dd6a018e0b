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
    /**
     * Every member except showEmpty and clearData has a no-op body or a 0, false or null default,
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
    /**
     * No default body, so every implementer must supply showEmpty.
     */
    fun showEmpty()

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
