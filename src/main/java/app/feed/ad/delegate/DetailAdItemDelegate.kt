/*
 * Binds an ad row in a detail list, rendering either an SDK feed ad or an own ad into one fixed
 * layout. render picks a branch by the runtime type of the data, calls the matching bind method to
 * fill the title and image, then wires the click handlers. Each dismissal path calls
 * AdFacade.removeAd. When the adapter is a BaseItemAdapter, it then removes the row and notifies
 * the adapter, using the holder's current position as the index into source.
 */
package app.feed.ad.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.facade.AdFacade
import app.factory.BaseItemAdapter
import app.factory.Item
import app.ads.GlideManager
import com.abase.global.GlideApp
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.common.utils.sendLocalBroadcast
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity

class DetailAdItemDelegate : Item {
    private val renderer by lazy { NewsListAdItem() }

    override fun accepts(item: Item, source: List<Item>) =
        super.accepts(item, source)

    override fun keyOf(data: Any?): Long = super.keyOf(data)
    override fun getData(): Any? {
        super.getData()
        return this
    }

    /**
     * Every position and data type maps to the same layout, so both ad kinds rely on the art_title
     * and video_view ids used by the bind methods.
     */
    override fun getViewType(position: Int, o: Any?, source: List<Item>): Int {
        return R.layout.layout_video_detail_ad_item
    }

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        source: List<Item>,
        payloads: List<Any>
    ) {
        // No branch matches null or an unknown type, so nothing is bound or wired for such rows.
        val ad = data
        when (ad) {
            is TTFeedAd -> {
                bindFeedAd(holder, ad)
                holder.findView<ImageButton>(R.id.btnDelete)?.setOnClickListener {
                    AdFacade.removeAd(ad)
                    if (adapter is BaseItemAdapter) {
                        // The position is read at click time rather than captured at bind time,
                        // because earlier removals shift rows. NO_POSITION means the holder is no
                        // longer bound to a row, and the click then does nothing beyond removeAd.
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
                // itemView serves as both the container handed to the SDK and the clickable view,
                // so the cast needs the inflated root to be a ViewGroup. A click only broadcasts
                // on_csj_model_ad_clicked, and the row stays in the list.
                ad.registerViewForInteraction(
                    holder.itemView as ViewGroup, holder.itemView, object :
                        TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                            sendLocalBroadcast("on_csj_model_ad_clicked")
                        }

                        override fun onAdCreativeClick(
                            p0: View?, p1: TTNativeAd?
                        ) {

                        }

                        override fun onAdShow(p0: TTNativeAd?) {

                        }

                    })
            }
            is OwnAdData -> {
                bindOwnAd(holder, ad)
                // InteractiveRewardActivity opens, with the url and the id as a string, only when
                // ownAdUrl is non-empty. The ad is removed from the facade and the list on every
                // tap, even without a url.
                holder.itemView.setOnClickListener {
                    if (!ad.ownAdUrl.isNullOrEmpty()) {
                        ActivityStackManager.startActivityWithExtras(
                            InteractiveRewardActivity::class.java,
                            "url" to ad.ownAdUrl!!,
                            "id" to ad.id.toString()
                        )
                        Mock.mock("click_ownad")
                    }
                    AdFacade.removeAd(ad)
                    if (adapter is BaseItemAdapter) {
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }

                }
                holder.findView<View>(R.id.btnDelete)?.setOnClickListener {
                    AdFacade.removeAd(ad)
                    if (adapter is BaseItemAdapter) {
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
            }
        }
    }

    /**
     * Only the first image of the list is used; with an empty list the image view is not loaded.
     */
    fun bindFeedAd(holder: BaseItemAdapter.ItemViewHolder, ad: TTFeedAd) {

        holder.findView<TextView>(R.id.art_title)?.text = ad.description
        val imageList = ad.imageList
        if (imageList.isNotEmpty()) {
            val imageUrl = imageList[0]
            holder.findView<ImageView>(R.id.video_view)?.let {
                GlideManager.with(holder.context).load(imageUrl.imageUrl).into(it)
            }
        }
    }

    fun bindOwnAd(holder: BaseItemAdapter.ItemViewHolder, data: OwnAdData) {
        holder.findView<TextView>(R.id.art_title)?.text = data.title
        // When imgs is empty, a null model is passed to Glide. centerCrop fills the view and crops
        // the overflow.
        GlideApp.with(holder.context).load(data.imgs.firstOrNull()).centerCrop()
            .into(holder.findView<ImageView>(R.id.video_view)!!)
    }

}
