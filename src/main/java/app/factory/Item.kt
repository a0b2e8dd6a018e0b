/*
 * Combines view-type, rendering, data, filtering and key roles into one list-item contract.
 * EmptyItem is a placeholder that always reports the layout_space resource as its view type and
 * renders nothing.
 */
package app.factory

import androidx.recyclerview.widget.RecyclerView
import com.zx.common.R

/**
 * 列表项接口
 *
 * 组合了数据/布局/渲染/过滤/ID能力。
 */
interface Item : ViewTypeProvider, ItemRenderer, DataProvider, ItemFilter, KeyProvider {

    /**
     * Overrides only view type and render, so its data, filter and key behaviour must come from
     * defaults in the parent interfaces.
     */
    object EmptyItem : Item {

        override fun getViewType(position: Int, data: Any?, source: List<Item>): Int {
            return R.layout.layout_space
        }

        override fun render(
            adapter: RecyclerView.Adapter<*>,
            holder: BaseItemAdapter.ItemViewHolder,
            data: Any?,
            position: Int,
            source: List<Item>,
            payloads: List<Any>
        ) {
            // EmptyItem不执行任何渲染逻辑，仅作为占位
        }
    }
}
