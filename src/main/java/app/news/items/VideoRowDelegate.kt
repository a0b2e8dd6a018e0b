/*
 * Binds VideoRow items into the home video list layout and keys each row by its Id so the adapter
 * can match rows across updates. render calls four holder extensions in turn: title, metadata
 * text, images and click handling. The title colour is chosen off the main thread by asking
 * RewardDb whether the row's reward is done, and is then applied on the main thread.
 */
package app.news.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.DetailActivity
import app.factory.BaseItemAdapter
import app.factory.Item
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zx.common.R
import com.zx.common.utils.getColor
import com.zx.zhuanqian.data.db.RewardDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import news.iface.models.VideoRow

class VideoRowDelegate : Item {

    /**
     * Example: a VideoRow with Id 42 keys as 42, any other object keys by its hashCode, and null
     * keys as 0.
     */
    override fun keyOf(item: Any?): Long = if (item is VideoRow) item.Id else (item?.hashCode() ?: 0).toLong()

    override fun render (
        adapter      : RecyclerView.Adapter<*>,
        h            : BaseItemAdapter.ItemViewHolder,
        item         : Any?,
        index        : Int,
        source       : List<Item>,
        payloads     : List<Any>
    ) {
        // A null item is ignored; a non-null item of another type becomes clickable but gets no
        // content or listener.
        if (item == null) return
        h.itemView.isClickable = true
        if (item is VideoRow) {
            h.bindTitle(item)
            h.bindMeta(item)
            h.bindImages(item)
            h.bindClick(item, index)
        }
    }
    fun BaseItemAdapter.ItemViewHolder.bindTitle(item: VideoRow) {
        itemView.findViewById<TextView>(com.zx.zhuanqian.R.id.art_title).text = item.Title
        // Titles of videos whose reward is already collected get the watched color
        launch(Dispatchers.Main) {
            val title = itemView.findViewById<TextView>(com.zx.zhuanqian.R.id.art_title)
            // The database check runs on the IO dispatcher and only the resulting colour comes
            // back to the main thread for setTextColor; the text itself was already set
            // synchronously above.
            val color = withContext(Dispatchers.IO) {
                val id = item.Id
                if (RewardDb.isRewardDone(id)) {
                    getColor(com.zx.mj.zxrd.R.color.home_video_title_watch_color)
                } else {
                    getColor(com.zx.mj.zxrd.R.color.home_video_title_normal_color)
                }
            }
            title.setTextColor(color)
        }
    }
    fun BaseItemAdapter.ItemViewHolder.bindMeta(item: VideoRow) {
        itemView.findViewById<TextView>(com.zx.zhuanqian.R.id.author_name).text = item.AuthorName
        itemView.findViewById<TextView>(com.zx.zhuanqian.R.id.sj).text = item.PublishTimeStr
        itemView.findViewById<TextView>(com.zx.zhuanqian.R.id.sc).text = item.DurationStr
    }

    fun BaseItemAdapter.ItemViewHolder.bindImages(item: VideoRow) {
        // The cover always loads with white as its placeholder; that colour comes from
        // com.zx.common.R, while the view ids come from com.zx.zhuanqian.R.
        Glide.with(this.context)
            .load(item.CoverImg)
            .apply(RequestOptions.placeholderOf(R.color.white))
            .into(itemView.findViewById<ImageView>(com.zx.zhuanqian.R.id.video_view))
        // A null or empty avatar skips the request and clears the icon view instead.
        if (item.Avatar.isNullOrEmpty().not()) {
            Glide.with(this.context)
                .load(item.Avatar)
                .apply(RequestOptions.placeholderOf(R.color.white).circleCrop())
                .into(itemView.findViewById<ImageView>(com.zx.zhuanqian.R.id.icon))
        } else {
            // Clearing cancels any pending avatar request for this view, so a recycled holder does
            // not show the avatar of a previous row.
            Glide.with(this.context).clear(itemView.findViewById<ImageView>(com.zx.zhuanqian.R.id.icon))
        }
    }
    fun BaseItemAdapter.ItemViewHolder.bindClick(item: VideoRow, index: Int) {
        itemView.setOnClickListener(VideoRowClickListener(item,index))
    }

    /**
     * Captures the row and its position at bind time; a click passes 1, the row's type as a
     * string, its Id and the index to DetailActivity.launch.
     */
    class VideoRowClickListener(val item: VideoRow,val index: Int): View.OnClickListener {
        override fun onClick(v: View?) {
            DetailActivity.launch(1,item.type.toString() ,item.Id ,index)
        }
    }

    /**
     * Every position and item type gets the same layout.
     */
    override fun getViewType(index: Int, item: Any?, source: List<Item>): Int {
        return com.zx.mj.zxrd.R.layout.video_home_list_item
    }
}
