/*
 * Renders a clickable divider row with the news_item_read_divider layout, leaving key, acceptance
 * and data calls to the Item defaults. Tapping the row posts true on the fresh_cur_main_page
 * channel of LiveEventBus, so any observer of that key receives the event.
 */
package app.news.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.factory.BaseItemAdapter
import app.factory.Item
import com.zx.mj.zxrd.R
import com.jeremyliao.liveeventbus.LiveEventBus

class ReadDividerDelegate : Item {
    override fun keyOf(item: Any?): Long {
        return super.keyOf(item)
    }

    override fun render(adapter: RecyclerView.Adapter<*>, h: BaseItemAdapter.ItemViewHolder, item: Any?, index: Int, source: List<Item>, payloads: List<Any>) {
        h.itemView?.setOnClickListener(RefreshMainClickListener)

    }

    override fun accepts(other: Item, source: List<Item>): Boolean {
        return super.accepts(other, source)
    }

    override fun getData(): Any? {
        return super.getData()}
    override fun getViewType(index: Int, item: Any?, source: List<Item>): Int {
        return R.layout.news_item_read_divider
    }

    /**
     * A single stateless object serves every divider row, so rebinding a recycled view attaches no
     * new listener instance.
     */
    object RefreshMainClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            LiveEventBus.get("fresh_cur_main_page", Boolean::class.javaObjectType).post(true)
        }
    }
}
