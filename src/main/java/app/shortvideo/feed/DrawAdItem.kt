/*
 * Renders a draw-feed ad as a full-screen list row. The SDK's ad view goes into the row's
 * container, and the cover image stays visible until the SDK reports the ad as shown. White text
 * overlays for the title, description and call-to-action are built in code and pinned to the
 * bottom of the container. These overlays are registered with the ad, so touches on them are
 * reported as ad clicks.
 */
package app.shortvideo.feed

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.factory.BaseItemAdapter
import app.factory.Item
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.getColor
import com.zx.mj.zxrd.R
import app.ui.kit.utils.DimenUtils as b

class DrawAdItem : Item {

    /**
     * Every position and model maps to the same layout.
     */
    override fun getViewType(position: Int, item: Any?, list: List<Item>): Int {
        return R.layout.shortvideo_dy_ad_item
    }

    override fun keyOf(item: Any?): Long {
        return super.keyOf(item)
    }

    /**
     * The super result is discarded and the item itself is returned as its data.
     */
    override fun getData(): Any {
        super.getData()
        return this
    }

    override fun render(
        adapter: RecyclerView.Adapter<*>,
        viewHolder: BaseItemAdapter.ItemViewHolder,
        model: Any?,
        position: Int,
        list: List<Item>,
        args: List<Any>
    ) {
        // Any other model leaves the holder untouched, so a recycled holder keeps whatever it
        // showed before.
        if (model !is TTDrawFeedAd) return
        val iv = viewHolder.findView<ImageView>(R.id.cover)
        if (iv != null) {
            // The cover is made visible again on every bind because onAdShow hides it.
            iv.visibility = View.VISIBLE
            Glide.with(iv).load(model.videoCoverImage?.imageUrl).apply(RequestOptions.centerCropTransform()).into(iv)
        }
        val container = viewHolder.findView<FrameLayout>(R.id.container)
        // Removes the ad view and overlays from an earlier bind so they don't pile up. A View may
        // have only one parent, so the ad view is then detached from any parent that still holds
        // it before it is added here.
        container?.removeAllViews()
        (model.adView?.parent as? ViewGroup)?.removeView(model.adView)
        container?.addView(model.adView)
        addAdOverlay(container, viewHolder.findView(R.id.cover), model)
        viewHolder.itemView.tag = position

    }

    override fun accepts(current: Item, sourceList: List<Item>): Boolean {
        return super.accepts(current, sourceList)
    }

    /**
     * Does nothing when the container is null. The views are created with the top activity as
     * their context, and that activity also drives every dp-to-px conversion. Overlays are added
     * after the ad view, so they draw on top of it.
     */
    fun addAdOverlay(container: FrameLayout?, cover: ImageView?, ad: TTDrawFeedAd) {
        container ?: return
        val activity = ActivityStackManager.getTopActivity()
        val margin15dp = b.dpToPx(activity, 15)
        val spaceView = TextView(activity)
        spaceView.text = ""
        spaceView.setTextColor(getColor(com.zx.common.R.color.white))
        spaceView.textSize = 14f
        spaceView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val spaceLp = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        spaceLp.gravity = Gravity.START or Gravity.TOP
        spaceLp.leftMargin = b.dpToPx(activity, 10)
        spaceView.setPadding(0, 0, 0, b.dpToPx(activity, 300))
        container.addView(spaceView, spaceLp)
        val title = TextView(activity)
        title.text = ad.title
        title.setTextColor(getColor(com.zx.common.R.color.white))
        title.textSize = 14f
        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val titleParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        titleParams.gravity = Gravity.START or Gravity.BOTTOM
        titleParams.leftMargin = b.dpToPx(activity, 20)
        // Stacks the title above desc and cta: three times margin15dp plus the b.dpToPx(activity, 56)
        // offset that all three share.
        titleParams.bottomMargin = margin15dp * 3 + b.dpToPx(activity, 56)
        // The top padding enlarges the title's touch area upward, but the text stays at its
        // bottom-anchored spot.
        title.setPadding(0, b.dpToPx(activity, 200), 0, 0)
        container.addView(title, titleParams)
        val desc = TextView(activity)
        desc.text = ad.description
        desc.setTextColor(getColor(com.zx.common.R.color.white))
        desc.textSize = 12f
        desc.maxLines = 2
        desc.ellipsize = TextUtils.TruncateAt.END
        val descParam = FrameLayout.LayoutParams(b.floatDpToPx(activity, 240f), WRAP_CONTENT)
        descParam.gravity = Gravity.START or Gravity.BOTTOM
        descParam.leftMargin = b.dpToPx(activity, 20)
        // Unlike the other margins, the 8 is raw pixels. At density 2, for example, the margin is
        // 30 - 8 + 112 = 134 px, the cta's is 142 px and the title's is 202 px.
        descParam.bottomMargin = margin15dp - 8 + b.dpToPx(activity, 56)
        container.addView(desc, descParam)
        val cta = TextView(activity)
        cta.text = ad.buttonText
        cta.gravity = Gravity.CENTER
        cta.setTextColor(getColor(com.zx.common.R.color.white))
        cta.setBackgroundResource(R.drawable.btn_submit)
        val ctaWidth = b.dpToPx(activity, 30)
        // The button is three times as wide as it is tall: 90dp by 30dp.
        val ctaLp = FrameLayout.LayoutParams(ctaWidth * 3, ctaWidth)
        ctaLp.gravity = Gravity.END or Gravity.BOTTOM
        ctaLp.rightMargin = margin15dp
        ctaLp.bottomMargin = margin15dp + b.dpToPx(activity, 56)
        container.addView(cta, ctaLp)
        val clickViews = arrayListOf<View>()
        clickViews.add(spaceView)
        clickViews.add(title)
        clickViews.add(desc)
        val creativeViews = arrayListOf<View>()
        creativeViews.add(cta)
        // The spacer, title and description go in as ordinary click views and the cta alone as the
        // creative view, so the SDK reports their clicks through different callbacks.
        ad.registerViewForInteraction(container, clickViews, creativeViews, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: TTNativeAd) {
            }

            override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
            }

            override fun onAdShow(ad: TTNativeAd) {
                // After this, only the ad view is shown in the cover's place until the next bind.
                cover?.visibility = View.GONE
            }
        })

    }
}
