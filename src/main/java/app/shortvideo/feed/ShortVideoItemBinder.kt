/*
 * Binds a ShortVideoRow into a vertical video item: cover, title, and an iv_back image whose click
 * goes through ShortVideoIdClickListener. When login is not being asked for and ads are enabled,
 * it also shows the avatar, fills the love and msg counters with text derived from the Id and
 * position that open reward pages on click, and wires share to the invite dialog; otherwise the
 * vertical icon column is hidden. The music disc gets the avatar, and its rotation listener is
 * attached only once per view.
 */
package app.shortvideo.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ads.AdManager
import app.factory.BaseItemAdapter
import app.factory.Item

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi

import news.iface.models.ShortVideoRow

class ShortVideoItemBinder : Item {
    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        source: List<Item>,
        payloads: List<Any>
    ) {
        if(data is ShortVideoRow) {
            val cover = holder.findView<ImageView>(R.id.cover)
            if(cover != null){
                cover.visibility = View.VISIBLE
                Glide.with(cover.context).load(data.CoverImg).apply(RequestOptions.centerCropTransform()).into(cover)
            }
            holder.findView<TextView>(R.id.title)?.apply {
                text = data.Title
            }
            holder.findView<ImageView>(R.id.iv_back)?.apply {
                setOnClickListener(ShortVideoIdClickListener(data))
            }

            if(!DataApi.isAskLogin() && AdManager.isAdEnabled()){
                holder.findView<ImageView>(R.id.head_icon)?.apply {
                    visibility = View.VISIBLE
                    Glide.with(this.context).load(data.Avatar).apply(RequestOptions.centerCropTransform()).into(this)
                }
                holder.findView<TextView>(R.id.love_tv)?.apply {
                    // The counter is the Id's last character, a dot, then the first character of
                    // the position as a Double; for Id "12345" at position 7 this reads "5.7w".
                    text = "${data.Id[data.Id.length - 1]}.${position.toDouble().firstDigit()}w"
                    setOnClickListener(RewardUrlClickListener)
                }
                holder.findView<TextView>(R.id.msg_tv)?.apply {
                    // Uses the second-to-last Id character when there is one, and the doubled
                    // position; for Id "12345" at position 7, 14.0 gives "4.1w".
                    if (data.Id.length > 1) {
                        text = "${data.Id[data.Id.length - 2]}.${(position.toDouble() * 2).firstDigit()}w"
                    } else {
                        text = "${data.Id[data.Id.length - 1]}.${(position.toDouble() * 2).firstDigit()}w"
                    }
                    setOnClickListener(RewardAltClickListener)
                }
                holder.findView<TextView>(R.id.share_tv)?.apply {
                    setOnClickListener(InviteClickListener)
                }
            }else{
                holder.findView<View>(R.id.vertical_icon)?.visibility = View.GONE
            }

            holder.findView<ImageView>(R.id.musicImg)?.run {
                Glide.with(this.context).load(data.Avatar).apply(RequestOptions.centerCropTransform()).into(this)
            }

            holder.findView<FrameLayout>(R.id.music_rotate)?.let {
                // The tag stored under the same id marks the layout as already wired, so rebinding
                // the holder does not add another attach listener.
                if (it.getTag(R.id.music_rotate) == null) {
                    val listener = RotateAttachListener(it)
                    it.setTag(R.id.music_rotate, listener)
                    it.addOnAttachStateChangeListener(listener)
                }
            }
        }
    }

    // First character of the value's text, or "1" when the text is empty
    private fun Double?.firstDigit(): String {
        val s = this.toString()
        return if (s.isNotEmpty()) s.first().toString() else "1"
    }

    override fun getViewType(position: Int, data: Any?, source: List<Item>): Int {
        return R.layout.shortvideo_dy_item
    }
}
