/*
 * Renders a list of TljGoodsRow items in which position 0 is a balance header and every later
 * position is a goods card. getViewType and render both branch on index 0, so the two must stay in
 * step for the header layout to receive the header bindings. render hands goods rows to bindGoods,
 * which fills the card's views and finishes with bindClick. bindClick attaches a listener that
 * opens the goods detail screen for that row.
 */
package app.news.items

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import app.factory.BaseItemAdapter
import app.factory.Item
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.dpToPxInt
import com.zx.common.utils.formatTo
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.module.tlj.TljGoodsDetailsActivity
import news.iface.models.TljGoodsRow

class TljGoodsDelegate : Item {
    override fun keyOf(item: Any?): Long {
        return super.keyOf(item)
    }

    override fun render(adapter: RecyclerView.Adapter<*>, h: BaseItemAdapter.ItemViewHolder, item: Any?, index: Int, source: List<Item>, payloads: List<Any>) {
        if (item == null) return
        // The first row is the balance header
        if(index == 0){
            // The header artwork comes from local drawables and loads even when the item is not a
            // TljGoodsRow; only the balance text needs the row.
            h.findView<ImageView>(R.id.tlj_main_commision_bg)?.let {
                Glide.with(it)
                    .load(R.drawable.tlj_commision_bg)
                    .into(it)
            }
            h.findView<ImageView>(R.id.tlj_main_commision_title)?.let {
                Glide.with(it)
                    .load(R.drawable.tlj_commision_title)
                    .into(it)
            }
            h.findView<TextView>(R.id.tlj_main_balance)?.let {
                if(item is TljGoodsRow) {
                    // A null redbagTotal makes the safe call yield null, which a TextView shows as
                    // empty text.
                    it.text = item.redbagTotal?.toString()
                }
            }
        }else {
            // Later positions are always made clickable, but only TljGoodsRow items get content
            // and a listener.
            h.itemView?.let {
                it.isClickable = true
                if(item is TljGoodsRow) {
                    bindGoods(h, item, index, adapter, source)
                }
            }
        }
    }

    override fun accepts(other: Item, source: List<Item>): Boolean {
        return super.accepts(other, source)
    }

    fun bindGoods(
        h: BaseItemAdapter.ItemViewHolder,
        item: TljGoodsRow,
        index: Int,
        adapter: RecyclerView.Adapter<*>,
        source: List<Item>
    ) {
        h.findView<ImageView>(R.id.tlj_item_img)?.let {
            // The corner radius is 5 dp converted to whole pixels, so the rounding scales with
            // screen density.
            val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(5f.dpToPxInt()))
            GlideManager.with(it).load(item.mainPic).apply(requestOptions).into(it)
        }
        h.findView<TextView>(R.id.tlj_item_title)?.let {
            it.text = item.title
        }
        h.findView<TextView>(R.id.tlj_item_coupons)?.let {
            it.text = "${item.couponPrice.formatTo(2)}元券"
        }
        h.findView<TextView>(R.id.tlj_item_return)?.let {
            it.text = item.showTitle
        }
        h.findView<TextView>(R.id.tlj_item_price)?.let {
            it.text = "${item.discountPrice.formatTo(2)}"
        }
        h.findView<TextView>(R.id.tlj_item_original_price)?.let {
            it.text = "¥${item.originalPrice.formatTo(2)}"
            // OR-ing in the strike-through bit keeps the paint's other flags intact, and because
            // every goods bind sets it, a recycled card always shows the original price struck
            // through.
            it.paint.flags = it.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        h.findView<TextView>(R.id.tlj_item_reduce)?.let {
            // The newline puts the label and the price on two separate lines.
            it.text = "直降\n¥${item.reductionPrice.formatTo(2)}"
        }
        h.findView<TextView>(R.id.tlj_item_sale)?.let {
            it.text = "疯抢中"
        }

        bindClick(h, item, index, adapter, source)
    }

    fun bindClick(
        h: BaseItemAdapter.ItemViewHolder?,
        item: TljGoodsRow,
        index: Int,
        adapter: RecyclerView.Adapter<*>,
        source: List<Item>
    ) {
        // A new listener on each bind captures this row, so a recycled view opens the goods it
        // currently shows.
        h?.itemView?.setOnClickListener(TljGoodsClickListener(item))
    }

    override fun getData(): Any? {
        return super.getData()
    }

    override fun getViewType(index: Int, item: Any?, source: List<Item>): Int {
        // Example: index 0 yields layout_tlj_balance, and index 1 or any later index yields
        // layout_tlj_list_good_item.
        return if(index == 0) {
            R.layout.layout_tlj_balance
        } else R.layout.layout_tlj_list_good_item
    }

    /**
     * Holds the row so that a click can pass its goodsId as the goodsID extra to the details
     * activity started through ActivityStackManager.
     */
    class TljGoodsClickListener(val item: TljGoodsRow): View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(TljGoodsDetailsActivity::class.java , "goodsID" to  item.goodsId)
        }
    }
}
