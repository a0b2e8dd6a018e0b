/*
 * Shows two lists in one grid: position 0 is the first title, 1..n are the n entries of
 * myChannels, n+1 is the second title, and the rest are otherChannels. A click moves an entry
 * between the two lists, and a drag reorders myChannels through onItemMoved. Both change the very
 * lists passed in, which getTopItems and getBottomItems return, so the caller reads the result
 * from them. Position 1 is never dragged, moved out or dropped onto.
 */
package com.zx.zhuanqian.ui.weight.draglistview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryItem
import app.list.drag.DragStateListener
import app.list.drag.ItemMoveListener

/**
 * 频道管理的网格: "我的频道" 标题, 我的频道 (长按拖动排序, 点击移到其他频道; 第一个固定),
 * "其他频道" 标题, 其他频道 (点击加入我的频道). type 1 是新闻频道, 2 是视频频道.
 */
class CategoryAdapter(
    private val context: Context,
    private val itemTouchHelper: ItemTouchHelper,
    val myChannels: ArrayList<CategoryItem>,
    val otherChannels: ArrayList<CategoryItem>,
    private val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {

    /** headerType: 我的频道格子, footerType: 其他频道格子, 其余是占满一行的标题. */
    object viewTypes {
        const val headerType = 1
        const val footerType = 2
        const val myTitleType = 3
        const val otherTitleType = 4
    }

    companion object {
        fun titleType() = viewTypes.headerType
        fun footerType() = viewTypes.footerType
    }

    fun getTopItems(): List<CategoryItem> = myChannels

    fun getBottomItems(): List<CategoryItem> = otherChannels

    /**
     * The two extra rows are the titles. With 3 mine and 2 others there are 7 positions: the
     * second title is at 4 and the others are at 5 and 6.
     */
    override fun getItemCount() = myChannels.size + otherChannels.size + 2

    override fun getItemViewType(position: Int) = when {
        position == 0 -> viewTypes.myTitleType
        position <= myChannels.size -> viewTypes.headerType
        position == myChannels.size + 1 -> viewTypes.otherTitleType
        else -> viewTypes.footerType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)).apply { setMargins(dp(6), dp(6), dp(6), dp(6)) }
            gravity = if (viewType == viewTypes.headerType || viewType == viewTypes.footerType) Gravity.CENTER else Gravity.CENTER_VERTICAL
            setTextColor(Color.parseColor("#333333"))
        }
        return ChannelHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        when (getItemViewType(position)) {
            viewTypes.myTitleType -> view.text = "我的频道（长按拖动排序）"
            viewTypes.otherTitleType -> view.text = "点击添加频道"
            viewTypes.headerType -> {
                view.text = myChannels[position - 1].name
                view.setBackgroundColor(Color.parseColor(if (position == 1) "#DDDDDD" else "#F2F2F2"))
                // The position is read at click time because notifyItemMoved shifts cells without
                // rebinding them, so a position captured at bind time would be stale. A
                // NO_POSITION value of -1 is turned away by both move guards.
                view.setOnClickListener { moveToOthers(holder.adapterPosition) }
                view.setOnLongClickListener {
                    if (holder.adapterPosition > 1) itemTouchHelper.startDrag(holder)
                    true
                }
            }
            else -> {
                view.text = "+ " + otherChannels[position - myChannels.size - 2].name
                view.setBackgroundColor(Color.parseColor("#F2F2F2"))
                view.setOnClickListener { moveToMine(holder.adapterPosition) }
                view.setOnLongClickListener(null)
            }
        }
    }

    private fun moveToOthers(position: Int) {
        if (position <= 1 || position > myChannels.size) return
        // The type is what the channel's table stores: "0" mine, "1" the others.
        otherChannels.add(0, myChannels.removeAt(position - 1).apply { type = "1" })
        // After removeAt, myChannels.size is one less, so the second title sits at myChannels.size
        // + 1 and the moved entry, now first of the others, at myChannels.size + 2. With 3 mine,
        // clicking position 2 moves the entry to 4. The change call rebinds it so it gets the "+ "
        // text and the other listeners.
        notifyItemMoved(position, myChannels.size + 2)
        notifyItemChanged(myChannels.size + 2)
    }

    private fun moveToMine(position: Int) {
        val index = position - myChannels.size - 2
        if (index < 0 || index >= otherChannels.size) return
        myChannels.add(otherChannels.removeAt(index).apply { type = "0" })
        // With 3 mine, position 6 gives index 1. After the append myChannels.size is 4, which is
        // the entry's new position, just above the second title.
        notifyItemMoved(position, myChannels.size)
        notifyItemChanged(myChannels.size)
    }

    override fun onItemMoved(from: Int, to: Int) {
        // Both ends must lie in 2..n, so the first channel and the title rows stay in place.
        // Positions are one more than list indices.
        if (from < 2 || to < 2 || from > myChannels.size || to > myChannels.size) return
        myChannels.add(to - 1, myChannels.removeAt(from - 1))
        notifyItemMoved(from, to)
    }

    private fun dp(value: Int) = (value * context.resources.displayMetrics.density).toInt()

    private class ChannelHolder(view: TextView) : RecyclerView.ViewHolder(view), DragStateListener {
        override fun onDragStarted() {
            itemView.scaleX = 1.1f
            itemView.scaleY = 1.1f
        }

        override fun onDragFinished() {
            itemView.scaleX = 1f
            itemView.scaleY = 1f
        }
    }
}
