/*
 * Binds one ShortVideoRow to the shortvideo_ks_item layout for the item factory's adapter. The
 * render method fills in the cover, title, author, play and like counters and the avatar. A tap on
 * the cover posts the row's Id as a String on the showDouyinShortvideo bus event. keyOf, getData
 * and accepts only pass through to the Item defaults. getViewType gives the adapter the layout id.
 */
package app.shortvideo.feed

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.EventNames
import app.factory.BaseItemAdapter
import app.factory.Item
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zx.common.utils.ExtensionsUtils
import com.zx.mj.zxrd.R
import com.jeremyliao.liveeventbus.LiveEventBus as MessageBus
import news.iface.models.ShortVideoRow

class ShortVideoItemBinder2 : Item {
    override fun keyOf(data: Any?): Long {
        return super.keyOf(data)
    }

    override fun getData(): Any? {
        return super.getData()
    }

    override fun accepts(item: Item, items: List<Item>): Boolean {
        return super.accepts(item, items)
    }

    @SuppressLint("SetTextI18n")
    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        list: List<Item>,
        payloads: List<Any>,
    ) {
        // Data of any other type leaves the holder's views as they were, so a recycled holder
        // keeps its earlier content.
        if(data is ShortVideoRow) {
            val candidateShortvideoImg = holder.findView<ImageView>(R.id.shortvideo_ks_bg)
            // Each view lookup is null-checked, so a layout without one of these ids just skips
            // that field.
            if (candidateShortvideoImg != null) {
                candidateShortvideoImg.visibility = View.VISIBLE
                // centerCropTransform scales the cover to fill the ImageView and crops whatever
                // overflows.
                Glide.with(candidateShortvideoImg.context)
                    .load(data.CoverImg)
                    .apply(RequestOptions.centerCropTransform())
                    .into(candidateShortvideoImg)
                // The listener captures this row's data, so a rebound holder gets a new listener
                // for its new row.
                candidateShortvideoImg.setOnClickListener {
                    // 点击封面时触发
                    data.Id?.let {
                        // Subscribers must observe this event name with String as the type to
                        // receive the Id.
                        MessageBus.get(EventNames.showDouyinShortvideo, String::class.java).post(it)
                    }
                }
            }
            val candidateTitle = holder.findView<TextView>(R.id.shortvideo_ks_title)
            if (candidateTitle != null) {
                candidateTitle.text = data.Title
            }
            val candidateAuthor = holder.findView<TextView>(R.id.shortvideo_ks_author)
            if (candidateAuthor != null) {
                candidateAuthor.text = "@${data.AuthorName}"
            }
            // The counter texts take the second-to-last character of Id when Id has more than one
            // character, and the last character otherwise.
            if(data.Id.length>1){
            val candidatePlayTimes = holder.findView<TextView>(R.id.shortvideo_ks_play_times)
            if (candidatePlayTimes != null) {
                // Worked example: Id "a57" at position 3 gives "5", a dot, formatTo(3.0, 2), then
                // "w次播放".
                candidatePlayTimes.text = "${data.Id[data.Id.length-2]}.${ExtensionsUtils.formatTo((position).toDouble(),2)}w次播放"
            }
            val candidateLike = holder.findView<TextView>(R.id.shortvideo_ks_like)
            if (candidateLike != null) {
                // Worked example for position 2: (1118 + 76) * 3 = 3582, % 1000 = 582, + 1 = 583,
                // so Id "a57" gives "5835赞". The numeric prefix always falls in 1..1000.
                candidateLike.text = "${(1118+position*38)*3%1000+1}${data.Id[data.Id.length-2]}赞"
            }
            }else{
                val candidatePlayTimes = holder.findView<TextView>(R.id.shortvideo_ks_play_times)
                if (candidatePlayTimes != null) {
                    candidatePlayTimes.text = "${data.Id[data.Id.length-1]}.${ExtensionsUtils.formatTo((position).toDouble(),2)}w次播放"
                }
                val candidateLike = holder.findView<TextView>(R.id.shortvideo_ks_like)
                if (candidateLike != null) {
                    candidateLike.text = "${(1118+position*38)*3%1000+1}${data.Id[data.Id.length-1]}赞"
                }
            }
            val candidateAuthorIcon = holder.findView<ImageView>(R.id.shortvideo_ks_author_icon)
            if (candidateAuthorIcon != null) {
                // Unlike the cover, this request passes the view itself to Glide.with and applies
                // no transform.
                Glide.with(candidateAuthorIcon).load(data.Avatar).into(candidateAuthorIcon)
            }
        }
    }

    override fun getViewType(
        adapterPosition: Int,
        data: Any?,
        items: List<Item>,
    ): Int {
        // Every row uses the same layout whatever its position or data.
        return R.layout.shortvideo_ks_item
    }
}
