/*
 * Binds a news detail row that shows three TTFeedAds side by side, each with its own container,
 * image and title slot. render expects a list whose first element is a TTFeedAd. It then passes
 * elements 0, 1 and 2 to bindTitleAndImage, which registers the container with the SDK, loads the
 * ad's first image and sets its description. Data of any other shape leaves the row unbound.
 */
package app.feed.ad.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.GlideManager
import app.factory.BaseItemAdapter
import app.factory.Item
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.sendLocalBroadcast
import com.zx.mj.zxrd.R

class NewsDetailThreeImageAdItem : Item {

    /**
     * Returns early if the ad, the image view or the container is null, so that slot gets no
     * registration, image or title. A null title view skips only the text.
     */
    @IgnoreException
    private fun bindTitleAndImage(
        parent: ViewGroup?,
        image: ImageView?,
        title: TextView?,
        data: TTFeedAd?
    ) {
        if (data == null) return
        if (image == null) return
        if (parent == null) return
        // The container is the view group and the image is the interaction view. Only onAdClicked
        // acts, by sending a local broadcast.
        data.registerViewForInteraction(parent, image, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                this.sendLocalBroadcast("on_csj_model_ad_clicked")
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            }

            override fun onAdShow(ad: TTNativeAd?) {
            }

        })
        GlideManager.with(image)
            .load(image.let {
                // This needs imageList to hold at least one entry. Element 0 is cast to TTImage
                // and its URL is loaded.
                val ttImg = data.imageList.get(0) as TTImage
                ttImg.imageUrl
            })
            .into(image)
        title?.text = data.description
    }

    /**
     * One fixed layout, whatever the data holds.
     */
    override fun getViewType(position: Int, data: Any?, source: List<Item>): Int {
        return R.layout.news_detail_item_ad_3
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
            is List<*> -> {
                // The list needs at least three elements, but only the first is type-checked.
                // Elements 1 and 2 are cast with as TTFeedAd?, so a null there is skipped by
                // bindTitleAndImage.
                val first = data[0]
                if (first is TTFeedAd) {
                    bindTitleAndImage(
                        holder.findView(R.id.container1),
                        holder.findView(R.id.image_1),
                        holder.findView(R.id.tv_1),
                        first
                    )
                    bindTitleAndImage(
                        holder.findView(R.id.container2),
                        holder.findView(R.id.image_2),
                        holder.findView(R.id.tv_2),
                        data[1] as TTFeedAd?
                    )
                    bindTitleAndImage(
                        holder.findView(R.id.container3),
                        holder.findView(R.id.image_3),
                        holder.findView(R.id.tv_3),
                        data[2] as TTFeedAd?
                    )
                }
            }
        }
    }
}
