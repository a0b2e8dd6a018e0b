/*
 * Supplies each item's view type, which the adapter inflates as a layout resource id.
 */
package app.factory

import com.zx.common.R

/**
 * [RecyclerView.Adapter.onCreateViewHolder]中viewType，用于定义条目样式
 */
interface ViewTypeProvider {
    companion object {
        val LAYOUT_RES = R.layout.layout_space
    }

    fun getViewType(position: Int, data: Any?, items: List<Item>): Int
}
