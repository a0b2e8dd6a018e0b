/*
 * Binds feed-list ad rows, choosing a video or plain layout for each SDK ad and rendering either
 * an SDK feed ad or an own ad into tvTitle and ivImage. render returns early on null, dispatches
 * on the runtime type, binds content, then installs handlers. Both ad kinds get a delete button,
 * feed ads get SDK interaction tracking, and own ads get a row tap. Every removal path calls
 * AdFacade.removeAd first, then drops the row from a BaseItemAdapter by its live adapter position,
 * using that same position as the index into source.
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
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.umeng.analytics.MobclickAgent
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.common.utils.sendLocalBroadcast
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity

class FeedAdItemDelegate : Item {
    private val renderer by lazy { NewsListAdItem() }

    override fun accepts(item: Item, source: List<Item>): Boolean =
        super.accepts(item, source)

    override fun keyOf(data: Any?): Long = super.keyOf(data)
    override fun getData(): Any? {
        super.getData()
        return this
    }

    override fun getViewType(position: Int, o: Any?, source: List<Item>): Int {
        // The safe cast yields null for own ads and any other data, so only an SDK ad whose
        // imageMode is 5 gets the video layout. For example, an OwnAdData and an SDK ad with
        // imageMode 3 both land on video_home_list_item_ad.
        val ad = o as? TTFeedAd
        return when {
            // image mode 5: video feed ad
            ad?.imageMode == 5 -> {
                R.layout.video_home_list_item_ad_video
            }
            else               -> {
                R.layout.video_home_list_item_ad
            }
        }
    }

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        source: List<Item>,
        payloads: List<Any>
    ) {
        // Null data returns before any binding; a non-null value of another type falls through the
        // when with no effect.
        val ad = data ?: return

        when (ad) {
            is TTFeedAd -> {
                bindFeedAd(holder, ad)
                // Delete reports the ad through removeAd first. Removal happens only when the
                // adapter is a BaseItemAdapter, and it uses the row's current adapter position.
                holder.findView<ImageButton>(R.id.btnDelete)?.setOnClickListener {
                    AdFacade.removeAd(ad)
                    val pos = holder.adapterPosition
                    if (adapter is BaseItemAdapter && pos != RecyclerView.NO_POSITION) {
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
                // itemView is registered as both the container and the clickable view, so its root
                // must be a ViewGroup for the cast. A click first logs the click_csj_video_ad
                // analytics event with the application context, then sends the
                // on_csj_model_ad_clicked local broadcast; the row is not removed.
                ad.registerViewForInteraction(
                    holder.itemView as ViewGroup, holder.itemView, object :
                        TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                            MobclickAgent.onEvent(
                                ActivityStackManager.getApplicationContext(),
                                "click_csj_video_ad"
                            )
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
                holder.findView<ImageButton>(R.id.btnDelete)?.setOnClickListener {
                    AdFacade.removeAd(ad)
                    val pos = holder.adapterPosition
                    if (adapter is BaseItemAdapter && pos != RecyclerView.NO_POSITION) {
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
                // The activity opens with the url and the id converted to a string only when
                // ownAdUrl is non-empty. Removal from the facade and the list happens on every tap
                // regardless.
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
                    val pos = holder.adapterPosition
                    if (adapter is BaseItemAdapter && pos != RecyclerView.NO_POSITION) {
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
            }
        }
    }

    fun bindFeedAd(holder: BaseItemAdapter.ItemViewHolder, ad: TTFeedAd) {
        holder.findView<TextView>(R.id.tvTitle)?.text = ad.description
        holder.findView<ImageView>(R.id.ivImage)?.let {
            // Visibility is set on each bind, and the drawable is cleared when the ad has no
            // image, so a recycled holder does not show the previous row's picture. imageList may
            // itself be null.
            it.visibility = View.VISIBLE
            val image = ad.imageList?.firstOrNull()
            if (image == null) {
                it.setImageDrawable(null)
                return@let
            }
            GlideManager
                .with(holder.context)
                .load(image.imageUrl)
                .into(it)
        }
    }

    fun bindOwnAd(holder: BaseItemAdapter.ItemViewHolder, data: OwnAdData) {
        holder.findView<TextView>(R.id.tvTitle)?.text = data.title
        val img = data.imgs?.firstOrNull()
        // With a null or empty imgs list the image is cleared and no load starts. Otherwise only
        // the first entry is loaded, and the non-null assertion requires the layout to contain
        // ivImage.
        if (img == null) {
            holder.findView<ImageView>(R.id.ivImage)?.setImageDrawable(null)
            return
        }
        GlideManager.with(holder.context).load(img)
            .into(holder.findView<ImageView>(R.id.ivImage)!!)
    }

}
