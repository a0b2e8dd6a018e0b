/*
 * Binds a VideoRow into the video_detail_list_item layout: title, duration text and a cover image
 * loaded with a placeholder drawable. Items of any other type are left unbound. A click launches
 * DetailActivity with the row's Id and its list position.
 */
package app.news.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import app.detail.DetailActivity
import app.factory.BaseItemAdapter
import app.factory.Item
import com.zx.zhuanqian.R
import news.iface.models.VideoRow

class VideoDetailDelegate : Item {

    /**
     * Stored on the delegate rather than per row; the click handler reads it through
     * this@VideoDetailDelegate, because render's item parameter shadows it.
     */
    var item : Any? = null

    override fun keyOf(item: Any?)= super.keyOf(item)

    override fun render (
        adapter      : RecyclerView.Adapter<*>,
        h            : BaseItemAdapter.ItemViewHolder,
        item         : Any?,
        index        : Int,
        source       : List<Item>,
        payloads     : List<Any>
    ) {
        if (item is VideoRow) {
            h.itemView.findViewById<TextView>(R.id.art_title)?.text = item.Title
            h.itemView.findViewById<TextView>(R.id.sc)?.text = item.DurationStr
            // If the layout has no video_view, the !! in the into() argument throws a
            // NullPointerException instead of skipping the image.
            GlideManager.with(h.context)
                .load(item.CoverImg)
                .apply(GlideManager.RequestOptions().placeholder(com.zx.mj.zxrd.R.drawable.video_detail_item_bg))
                .into(h.itemView.findViewById<ImageView>(R.id.video_view)!!)

            h.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DetailActivity.launch(1,this@VideoDetailDelegate.item.toString(),item.Id,index)
                }
            })
        }
    }

    override fun getViewType(index: Int, item: Any?, source: List<Item>): Int {
        return com.zx.mj.zxrd.R.layout.video_detail_list_item
    }
}
