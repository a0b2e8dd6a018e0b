/*
 * Binds a plain String as the title text of the news_detail_item_title_divider layout, leaving
 * keys, acceptance and data to the Item defaults.
 */
package app.news.items

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.factory.BaseItemAdapter
import app.factory.Item
import com.zx.mj.zxrd.R

class TitleTextDelegate : Item{
    override fun keyOf(item: Any?): Long {
        return super.keyOf(item)
    }

    override fun render(adapter: RecyclerView.Adapter<*>, h: BaseItemAdapter.ItemViewHolder, item: Any?, index: Int, source: List<Item>, payloads: List<Any>) {
        // Any non-String item skips the bind, so a recycled view keeps the title it showed before,
        // and a missing tvTitle view is skipped by the safe call.
        if (item is String) {
            val titleText   = h.findView<TextView>(R.id.tvTitle)

            titleText?.text = item
        }
    }

    override fun accepts(other: Item, source: List<Item>): Boolean {
        return super.accepts(other, source)
    }

    override fun getData(): Any? {
        return super.getData()
    }

    override fun getViewType(index: Int, item: Any?, source: List<Item>): Int {
        return R.layout.news_detail_item_title_divider
    }

}
