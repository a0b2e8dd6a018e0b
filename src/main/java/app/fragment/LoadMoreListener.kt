/*
 * Wraps a lambda as a SmartRefreshLayout load-more listener; the lambda gets the layout that fired
 * and its result is dropped.
 */
package app.fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout as j_2
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as b

class LoadMoreListener(val callback: (j_2) -> Any) : b {
    override fun onLoadMore(refreshLayout: j_2) {
        callback(refreshLayout)
    }
}
