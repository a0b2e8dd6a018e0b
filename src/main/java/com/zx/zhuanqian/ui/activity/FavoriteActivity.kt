/*
 * Shows either the saved favorites or the browsing history in a swipeable list, and picks the mode
 * once from the launching intent in afertOp. Both modes share the items list and the adapter.
 * loadData reads the chosen database, parses it into items and rebuilds the adapter. The clear
 * button and the per-row swipe delete both remove entries from that same database. A swipe delete
 * sends the favoriteChanged local broadcast, and this activity listens for that event to reload
 * itself after a short delay.
 */
package com.zx.zhuanqian.ui.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.OnItemMenuClickListener as SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView as SwipeMenuRecyclerView
import com.zx.common.utils.postDelayed
import com.zx.common.utils.registerLocalBroadcast
import com.zx.common.utils.sendLocalBroadcast
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.db.FavoriteDb
import com.zx.zhuanqian.data.db.HistoryDb
import com.zx.zhuanqian.data.mode.ArtMode
import com.zx.zhuanqian.data.mode.FavoriteMode
import app.events.EventNames
import app.factory.BaseItemAdapter
import app.factory.DataItem
import app.news.items.FavoriteItem
import app.order.state.TitleBarActivity
import kotlinx.android.synthetic.main.activity_favorite.*

class FavoriteActivity :TitleBarActivity() {
    val adapter = BaseItemAdapter()
    // Mirrors the rows shown by adapter. A swipe delete indexes both by the same position, so the
    // two must stay in the same order.
    private var items=ArrayList<FavoriteMode>()
    // True for favorites and false for history. It is set only in afertOp, before the first
    // loadData.
    private var favoriteMode=true
    override fun setContentView(): Int {
      return R.layout.activity_favorite
    }

    override fun afertOp() {
        super.afertOp()
        // With no title extra, or with a title equal to the favorites heading, the screen stays in
        // favorites mode. Any other title, such as the history heading, switches it to history.
        if(intent.hasExtra("title")&&!"我的收藏".equals(intent.getStringExtra("title")))
        {
            favoriteMode=false
        }
        if (favoriteMode)
        {
            title_content.text="我的收藏"
            other.setText("清空收藏")
        }else
        {
            title_content.text="历史记录"
            other.setText("清空历史")
        }
        title_content.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        backto_img.setImageResource(R.mipmap.back_icon);
        other.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
        noFavoriteList?.setOnClickListener {
            // Tapping the empty view posts the home tab index on mainPagesChanged and then
            // closes this screen.
            LiveEventBus.get(EventNames.mainPagesChanged, Int::class.javaObjectType).post(MainActivity.homeTabIndex)
            finish()
        }
        other ?.setOnClickListener {
            // Deletes every loaded entry by Id from the current mode's database. The list is then
            // cleared and reloaded from the database rather than left as it is.
            if(!items.isEmpty())
            {
                for (item in items)
                {
                    if(favoriteMode)
                    {
                        FavoriteDb.deleteFavoriteItem(item.Id);
                    }else
                    {
                        HistoryDb.deleteHistoryItem(item.Id);
                    }
                }
            }
            items.clear()
            loadData()
        }
        // The reload runs 100 ms after the event. The swipe delete below sends this same event, so
        // deleting a row here is followed by a full reload.
        registerLocalBroadcast(EventNames.favoriteChanged){
            postDelayed(100){
                loadData()
            }
        }
            favorite_list.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            var menuCreator  = object : SwipeMenuCreator {
                override fun onCreateMenu(
                    leftMenu: SwipeMenu?,
                    rightMenu: SwipeMenu,
                    position: Int
                ) {
                    // Adds one bold delete button on the right side of each row, 300 px wide and
                    // as tall as the row.
                    var  deleteItem =SwipeMenuItem(this@FavoriteActivity).apply {
                        setText("删除")
                        setTextTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        setTextColor(resources.getColor(R.color.white))
                        setBackgroundColor(resources.getColor(R.color.theme_color))
                        setTextSize(16)
                        setWidth(300)
                        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    rightMenu.addMenuItem(deleteItem)
                }
            }
            findViewById<SwipeMenuRecyclerView>(R.id.favorite_list).apply {
                setSwipeMenuCreator(menuCreator)
            }
        var d=  object:SwipeMenuItemClickListener{
            override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
                // Closes the open menu first. It then deletes the database entry whose Id is at
                // adapterPosition and removes that position from both items and adapter, so they
                // stay aligned.
                menuBridge.closeMenu()
                var position=adapterPosition
                if(favoriteMode)
                {
                    FavoriteDb.deleteFavoriteItem(items.get(position).Id);
                }else
                {
                    HistoryDb.deleteHistoryItem(items.get(position).Id);
                }
                items.removeAt(position)
                adapter.removeAt(position)
                adapter.notifyDataSetChanged()
                // Announces the change to listeners, including this activity's own receiver
                // registered above.
                sendLocalBroadcast(EventNames.favoriteChanged)
            }
        }
        findViewById<SwipeMenuRecyclerView>(R.id.favorite_list).apply {
            setOnItemMenuClickListener(d)
        }
        loadData()
    }
    fun loadData() {
        // Replaces items with a new list on each call, so any reference to the old list is not
        // updated.
        items= ArtMode.DataBean.parse(if(favoriteMode)FavoriteDb.getFavoriteList() as ArrayList<ArtMode.DataBean.AdlistBean> else HistoryDb.getHistoryList() as ArrayList<ArtMode.DataBean.AdlistBean>) as ArrayList<FavoriteMode>
        var favoriteItem= FavoriteItem()
        if(!items.isEmpty())
        {
            noFavoriteList?.visibility=View.GONE
            favorite_list?.visibility=View.VISIBLE
            other?.visibility=View.VISIBLE
            // Rebuilds all rows from items. The layout manager, animator and adapter are attached
            // again on every non-empty load.
            adapter.replaceItems(DataItem.FACTORY.createAll(items, favoriteItem, favoriteItem))
            adapter.notifyDataSetChanged()
            var mLayoutManager= LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            );
            favorite_list?.setLayoutManager(mLayoutManager);
            favorite_list?.setItemAnimator(DefaultItemAnimator());
            favorite_list?.setAdapter(adapter);
        }else
        {
            // When nothing is found, the list and the clear button are hidden and the placeholder
            // is shown instead.
            favorite_list?.visibility=View.GONE
            noFavoriteList?.visibility=View.VISIBLE
            other?.visibility=View.GONE
            noFavoriteList.setType(6)
        }
    }
}
