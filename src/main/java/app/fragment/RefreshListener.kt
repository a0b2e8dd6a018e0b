/*
 * Wraps a lambda as a SmartRefreshLayout refresh listener; the lambda gets the layout that fired
 * and its result is dropped.
 */
package app.fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout as j_2
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as d_2

class RefreshListener(val callback: (j_2) -> Any) : d_2 {
    override fun onRefresh(refreshLayout: j_2) {
        callback(refreshLayout)
    }
}
