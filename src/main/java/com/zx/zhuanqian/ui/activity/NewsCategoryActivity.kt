/*
 * Channel management screen that loads "my" channels (selectData "0") and the other channels
 * (selectData "1") into a three-column grid the user can drag. On destroy both lists are written
 * back to NewsCategoryDb, my channels first. A snapshot of my channels is taken at load time. A
 * refreshNewChannel broadcast is sent only when the list differs from that snapshot on exit.
 */
package com.zx.zhuanqian.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.zx.common.utils.sendLocalBroadcast
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.db.NewsCategoryDb
import com.zx.zhuanqian.ui.weight.draglistview.CategoryAdapter
import app.category.CategoryItem
import app.events.EventNames
import app.list.drag.DragItemCallback
import app.order.state.TitleBarActivity
import kotlinx.android.synthetic.main.activity_category.*

//频道管理页面
class NewsCategoryActivity : TitleBarActivity() {
    private var adapter: CategoryAdapter? = null
    private lateinit var oldItems: MutableList<CategoryItem>


    // Setup hook where the title is set and the lists are loaded.
    override fun afertOp() {
        super.afertOp()
        title_content.text = "频道管理"
        loadCategories()
    }

    // Depends on loadCategories having run: adapter is dereferenced with !! and oldItems is
    // lateinit.
    override fun onDestroy() {
        val items = arrayListOf<CategoryItem>().apply {
            addAll(adapter!!.myChannels)
            addAll(adapter!!.otherChannels)
        }
        //更新数据
        NewsCategoryDb.upData(items, true)
        super.onDestroy()
        // List inequality compares elements in order, so a reorder alone also triggers the
        // broadcast.
        if(oldItems != adapter!!.myChannels){
            sendLocalBroadcast(EventNames.refreshNewChannel)
        }
    }

    private fun loadCategories() {
        var myChannels =
            NewsCategoryDb.selectData("0") as ArrayList<CategoryItem>
        // Copied so that adapter edits to myChannels do not change the snapshot.
        oldItems = myChannels.toMutableList()
        var otherChannels =
            NewsCategoryDb.selectData("1")
        var manager = GridLayoutManager(this, 3)
        recy!!.layoutManager = manager
        val callback = DragItemCallback()
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recy)
        adapter =
            CategoryAdapter(this, itemTouchHelper,myChannels, otherChannels as ArrayList<CategoryItem>, 1)
        // The grid has 3 columns, so a span of 3 fills a whole row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type: Int = adapter!!.getItemViewType(position)
                return if (type == CategoryAdapter.viewTypes.headerType || type == CategoryAdapter.viewTypes.footerType) {
                    1 // 这两种类型占据 1 列
                } else {
                    3 // 其他情况占据整行
                }
            }
        }
        recy!!.adapter = adapter
    }

    override fun setContentView(): Int {
        return R.layout.activity_category
    }
}
