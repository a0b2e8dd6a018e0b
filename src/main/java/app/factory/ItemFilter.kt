/*
 * Decides for each item whether it is shown; by default everything passes.
 */
package app.factory

/**
 * 条目过滤，用于控制显示与否，未通过的条目在[BaseItemAdapter]中隐藏
 */
interface ItemFilter {

    fun accepts(item: Item, source: List<Item>): Boolean = true
}
