/*
 * Picks and binds the news list ad row for an OwnAdData or a TTFeedAd, choosing between a
 * one-image and a three-image layout. getViewType and render apply the same tests: imgs size for
 * OwnAdData, and imageMode 3 or fewer than three images for TTFeedAd. Because of this, each bind
 * helper works on the views of the layout it was given. Both ad kinds get a delete button that
 * calls AdFacade.removeAd and drops the row from a BaseItemAdapter. OwnAdData rows also open
 * InteractiveRewardActivity on a row click, while TTFeedAd rows leave clicks to the SDK and log a
 * MobclickAgent event.
 */
package app.feed.ad.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.facade.AdFacade
import app.ads.GlideManager
import app.factory.BaseItemAdapter
import app.factory.Item
import app.factory.ViewTypeProvider
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.umeng.analytics.MobclickAgent
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.common.utils.sendLocalBroadcast
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity

class NewsListAdItem : Item {
    override fun getViewType(position: Int, data: Any?, source: List<Item>): Int {
        val layout1Big = R.layout.news_list_item_ad_1_big
        val layout3      = R.layout.news_list_item_ad_3

        // For example, an OwnAdData with 2 imgs gets layout1Big and one with 3 gets layout3. A
        // TTFeedAd with imageMode 2 and 3 images gets layout3. Any other data gets
        // ViewTypeProvider.LAYOUT_RES.
        return when (data) {
            is OwnAdData -> if (hasFewerThanThreeImages(data)) layout1Big else layout3
            // image mode 3 uses the single big image layout
            is TTFeedAd  -> when {
                // Mode 3 picks the big layout even with five images. In any other mode, 2 images
                // also fall back to it.
                data.imageMode == 3 || data.imageList.size < 3 -> layout1Big
                else -> layout3
            }
            else         -> ViewTypeProvider.LAYOUT_RES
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
        // Null data binds nothing, so a recycled row keeps its earlier content and listeners.
        if (data == null) return

        when (data) {
            is TTFeedAd -> {
                // This is the same test as getViewType, so mode 3 and ads with fewer than three
                // images are bound against the big layout's views.
                when {
                    data.imageMode == 3 || data.imageList.size < 3 -> bindSingleImageFeedAd(holder, data)
                    else -> bindThreeImageFeedAd(holder, data)
                }
                // Deleting tracks the ad, then removes it from the list. Removal only happens when
                // the adapter is a BaseItemAdapter, and it uses the holder's current adapter
                // position.
                holder.findView<ImageButton>(R.id.btnDelete)?.setOnClickListener {
                    AdFacade.removeAd(data)
                    // The position is read at click time, so rows that shifted after earlier
                    // deletions still resolve. source is indexed with the same position, which
                    // relies on it matching the adapter's current contents.
                    val pos = holder.adapterPosition
                    if (adapter is BaseItemAdapter && pos != RecyclerView.NO_POSITION) {
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
                // The whole row is registered with the SDK. A click logs "click_csj_news_ad"
                // through MobclickAgent before sending the local broadcast.
                data.registerViewForInteraction(
                    holder.itemView as ViewGroup,
                    holder.itemView,
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                            MobclickAgent.onEvent(ActivityStackManager.getApplicationContext(), "click_csj_news_ad")
                            this.sendLocalBroadcast("on_csj_model_ad_clicked")
                        }
                        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) = Unit
                        override fun onAdShow(ad: TTNativeAd?) = Unit
                    }
                )
            }
            is OwnAdData -> {
                if (hasFewerThanThreeImages(data)) {
                    bindSingleImageOwnAd(holder, data)
                } else {
                    bindThreeImageOwnAd(holder, data)
                }
                // Same delete handling as the TTFeedAd branch.
                holder.findView<ImageButton>(R.id.btnDelete)?.setOnClickListener {
                    AdFacade.removeAd(data)
                    val pos = holder.adapterPosition
                    if (adapter is BaseItemAdapter && pos != RecyclerView.NO_POSITION) {
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
                data.let {
                    // A row click opens the activity and calls Mock.mock only when ownAdUrl is
                    // non-empty. The ad is removed either way, so tapping an ad without a URL just
                    // removes it.
                    holder.itemView.setOnClickListener {
                        if (!data.ownAdUrl.isNullOrEmpty()) {
                            ActivityStackManager.startActivityWithExtras(
                                InteractiveRewardActivity::class.java,
                                "url" to data.ownAdUrl!!,
                                "id" to data.id.toString()
                            )
                            Mock.mock("click_ownad")
                        }
                        AdFacade.removeAd(data)
                        val pos = holder.adapterPosition
                        // The same NO_POSITION and adapter-type guard as the delete button, so a
                        // tap during removal changes nothing.
                        if (adapter is BaseItemAdapter && pos != RecyclerView.NO_POSITION) {
                            adapter.removeItem(source[pos])
                            adapter.notifyItemRemoved(pos)
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for mode 3 or for fewer than three images. It sets the description and loads the first
     * image into img_1, and the !! throws if the layout lacks img_1.
     */
    fun bindSingleImageFeedAd(
        holder: BaseItemAdapter.ItemViewHolder,
        ad: TTFeedAd
    ) {
        holder.findView<TextView>(R.id.art_title)?.text = ad.description
        GlideManager.with(holder.context)
            .load(ad.imageList.let {
                // An empty list loads no image.
                it.firstOrNull()?.imageUrl
            }).into(holder.findView<ImageView>(R.id.img_1)!!)
    }

    /**
     * Sets the title and loads the first imgs entry into img_1. A layout without img_1 throws at
     * the !!.
     */
    fun bindSingleImageOwnAd(
        holder: BaseItemAdapter.ItemViewHolder,
        own: OwnAdData
    ) {
        // An empty imgs loads no image.
        holder.findView<TextView>(R.id.art_title)?.text = own.title
        GlideManager.with(holder.context)
            .load(own.imgs.firstOrNull())
            .into(holder.findView<ImageView>(R.id.img_1)!!)
    }

    /**
     * Needs at least three imageList entries, which render guarantees before calling it. Entries 0
     * to 2 are each cast to TTImage and loaded into img_1 to img_3 in order, and any further
     * entries are ignored.
     */
    fun bindThreeImageFeedAd(
        holder: BaseItemAdapter.ItemViewHolder,
        ad: TTFeedAd
    ) {
        holder.findView<TextView>(R.id.art_title)?.text = ad.description

        GlideManager.with(holder.context)
            .load(ad.imageList.let {
                val ttImage = it[0] as TTImage
                ttImage.imageUrl
            }).into(holder.findView<ImageView>(R.id.img_1)!!)

        GlideManager.with(holder.context)
            .load(ad.imageList.let {
                val ttImage = it[1] as TTImage
                ttImage.imageUrl
            }).into(holder.findView<ImageView>(R.id.img_2)!!)

        GlideManager.with(holder.context)
            .load(ad.imageList.let {
                val ttImage = it[2] as TTImage
                ttImage.imageUrl
            }).into(holder.findView<ImageView>(R.id.img_3)!!)
    }

    /**
     * Indices 0 to 2 are safe to read only because render calls this when hasFewerThanThreeImages
     * is false.
     */
    fun bindThreeImageOwnAd(
        holder: BaseItemAdapter.ItemViewHolder,
        own: OwnAdData
    ) {
        holder.findView<TextView>(R.id.art_title)?.text = own.title
        GlideManager.with(holder.context)
            .load(own.imgs[0])
            .into(holder.findView<ImageView>(R.id.img_1)!!)
        GlideManager.with(holder.context)
            .load(own.imgs[1])
            .into(holder.findView<ImageView>(R.id.img_2)!!)
        GlideManager.with(holder.context)
            .load(own.imgs[2])
            .into(holder.findView<ImageView>(R.id.img_3)!!)
    }

    /**
     * This is the single test that getViewType and render share for OwnAdData. For example, 2 imgs
     * gives true and the big layout, while 3 gives false and the three-image layout.
     */
    fun hasFewerThanThreeImages(ad: OwnAdData): Boolean {
        return ad.imgs.size < 3
    }
}
