package app.factory

import androidx.recyclerview.widget.RecyclerView

/**
 * 条目绑定数据渲染接口
 */
interface ItemRenderer {
    /**
     * 绑定数据，内部可领用[ItemViewHolder.findView]查找控件使用，详见示例：
     * ```
     * class TestItemRenderer : ItemRenderer {
     * override fun render(
     * adapter: RecyclerView.Adapter<*>,
     * holder: ItemViewHolder,
     * data: Any?,
     * position: Int,
     * items: List<Item>,
     * payloads: List<Any>
     * ) {
     * holder.findView<TextView>(R.id.title)?.text = "$data"
     * }
     * }
     * ```
     * @param adapter 当前附着列表对象
     * @param holder 等同于[RecyclerView.Adapter.onBindViewHolder]函数的[holder]
     * @param data 绑定数据
     * @param position 当前条目绑定位置（使用于辅助显示用）
     * @param items 所有数据，建议只读其中业务数据，不要随意修改其中内容
     * @param payloads 局部刷新的负载
     */
    fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        items: List<Item>,
        payloads: List<Any>
    )
}
