/*
 * Binds an ad row on the news detail screen to a single big-image layout, for either an OwnAdData
 * or a TTFeedAd. For OwnAdData it sets the title and first image, and a tap on the row opens
 * InteractiveRewardActivity when the ad has a URL, then removes the ad through AdFacade and drops
 * the row from a BaseItemAdapter. For TTFeedAd it sets the first image and the description, and
 * registers the row with the SDK, whose click callback sends a local broadcast. Any other data
 * leaves the row's views as they were.
 */
package app.feed.ad.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.facade.AdFacade
import app.ads.GlideManager
import app.factory.BaseItemAdapter
import app.factory.Item
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.common.utils.sendLocalBroadcast
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity

class NewsDetailBigImageAdItem : Item {
    /**
     * The view type is the layout id itself, and it is the same whatever the data is, so both ad
     * kinds share this layout.
     */
    override fun getViewType(position: Int, data: Any?, source: List<Item>): Int {
        return R.layout.news_detail_item_ad_1_big
    }

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        source: List<Item>,
        payloads: List<Any>
    ) {
        when (data) {
            is OwnAdData -> {
                holder.findView<TextView>(R.id.art_title)?.text = data.title

                holder.findView<ImageView>(R.id.img_1)?.run {
                    // Only the first image is used, and a null or empty imgs leaves the ImageView
                    // untouched.
                    data.imgs?.firstOrNull()?.let {
                        GlideManager.with(holder.context)
                            .load(it)
                            .into(this)
                    }
                }

                data.let {
                    // The Item is captured at bind time, so the click removes this object, while
                    // the position used for the notification is read only when the click happens.
                    val item = source[position]
                    holder.itemView.setOnClickListener {
                        if (!data.ownAdUrl.isNullOrEmpty()) {
                            ActivityStackManager.startActivityWithExtras(
                                InteractiveRewardActivity::class.java,
                                "url" to data.ownAdUrl!!,
                                "id" to data.id.toString()
                            )
                            // Reached only when a URL was launched.
                            Mock.mock("click_ownad")
                        }
                        // The ad is removed from AdFacade on every click, with or without a URL.
                        AdFacade.removeAd(data)
                        if (adapter is BaseItemAdapter) {
                            val current = holder.adapterPosition
                            // RecyclerView reports NO_POSITION for a holder that no longer has an
                            // adapter slot, such as one already being removed, so a second tap
                            // leaves the list alone.
                            if (current != RecyclerView.NO_POSITION) {
                                adapter.removeItem(item)
                                adapter.notifyItemRemoved(current)
                            }
                        }
                    }
                }
            }
            is TTFeedAd -> {
                holder.findView<ImageView>(R.id.img_1)?.run {
                    // The first element is cast to TTImage?, and an empty list or a null URL loads
                    // nothing.
                    data.imageList.firstOrNull()?.let { img ->
                        (img as TTImage?)?.imageUrl?.let { url ->
                            GlideManager.with(holder.context).load(url).into(this)
                        }
                    }
                }
                holder.findView<TextView>(R.id.art_title)?.text = data.description
                // The whole row is passed both as the container and as the interaction view, so
                // taps anywhere on it go to the SDK.
                data.registerViewForInteraction(
                    holder.itemView as ViewGroup,
                    holder.itemView,
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                            // Only the click callback does anything, and creative clicks and show
                            // events are ignored.
                            this.sendLocalBroadcast("on_csj_model_ad_clicked")
                        }

                        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                        }

                        override fun onAdShow(ad: TTNativeAd?) {
                        }
                    }
                )
            }
        }
    }
}
