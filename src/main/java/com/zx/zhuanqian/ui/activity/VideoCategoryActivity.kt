/*
 * Channel management screen: top channels (selectData "0") and bottom channels ("1") are shown in
 * a draggable three-column grid through CategoryAdapter. On destroy the adapter's top list and
 * then its bottom list are written back with VideoCategoryDb.upData. A local refreshVideoChannel
 * broadcast follows unless the top list matches the snapshot taken at setup.
 */
package com.zx.zhuanqian.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.zx.common.utils.sendLocalBroadcast
import com.zx.zhuanqian.R
import app.events.EventNames
import com.zx.zhuanqian.data.db.VideoCategoryDb
import app.order.state.TitleBarActivity
import com.zx.zhuanqian.ui.weight.draglistview.CategoryAdapter
import app.category.CategoryItem
import app.list.drag.DragItemCallback
import kotlinx.android.synthetic.main.activity_category.*

class VideoCategoryActivity : TitleBarActivity() {

    private var adapter: CategoryAdapter? = null

    // Snapshot of the top channels taken in setupList; onDestroy compares it with the adapter's
    // current top list.
    lateinit var oldItems: List<CategoryItem>
    override fun setContentView(): Int {
        return R.layout.activity_category
    }

    override fun afertOp() {
        super.afertOp()
        title_content.text = "频道管理"
        setupList()
    }

    override fun onDestroy() {
        val items = ArrayList<CategoryItem>()
        items.addAll(adapter!!.getTopItems())
        items.addAll(adapter!!.getBottomItems())
        VideoCategoryDb.upData(items, true)
        super.onDestroy()
        // 顶部频道与进入时一致则不发送刷新广播
        val oldItemsSize = oldItems.size
        adapter?.let { adapter ->
            adapter.getTopItems()?.let { topItems ->
                if (oldItemsSize == topItems.size) {
                    // Equal sizes plus equals at every index mean no change: e.g. entering with
                    // [A, B, C] and leaving with [A, C, B] fails at index 1, so the broadcast is
                    // sent.
                    oldItems.withIndex().all { (index, value) -> value == topItems[index] }.let {
                        if (it) {
                            return
                        }
                    }
                }
            }
        }
        sendLocalBroadcast(this, EventNames.refreshVideoChannel)
    }
    
    fun setupList() {
        val topItems = VideoCategoryDb.selectData("0") as ArrayList<CategoryItem>
        // A separate copy, so changes the adapter makes to topItems do not reach the snapshot.
        this.oldItems = (topItems.clone() as ArrayList<*>).map { it as CategoryItem }.toMutableList()
        val bottomItems = VideoCategoryDb.selectData("1")
        val myChannelManager = GridLayoutManager(this, 3)
        recy.layoutManager = myChannelManager
        val itemTouchHelperCallback = DragItemCallback()
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(recy)
        adapter = CategoryAdapter(this, itemTouchHelper, topItems, bottomItems as ArrayList<CategoryItem>, 2)
        // Full-row items return 3, the span count given to the GridLayoutManager above; changing
        // one means changing the other.
        myChannelManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {// 表示该条目是占一个格子还是占满一行的3个格子
                return when (adapter!!.getItemViewType(position)) {
                    CategoryAdapter.titleType(), CategoryAdapter.footerType() -> 1 //占一个格子，一行显示3个
                    else -> 3 //占满一行
                }
            }
        }
        recy.adapter = adapter
    }
}
