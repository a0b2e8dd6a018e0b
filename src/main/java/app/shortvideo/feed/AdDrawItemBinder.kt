/*
 * Renders a draw-feed ad item in the RecyclerView: loads the ad's video cover into the cover
 * image, then rebuilds a text overlay inside the container and registers it with the ad for
 * clicks. render acts only on TTDrawFeedAd data and ignores anything else. addAdOverlay is its
 * helper, and it builds every view on the top activity from ActivityStackManager rather than on
 * the holder's context.
 */
package app.shortvideo.feed

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.factory.BaseItemAdapter
import app.factory.Item

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.getColor
import com.zx.mj.zxrd.R
import app.ui.kit.utils.DimenUtils

class AdDrawItemBinder : Item {
    override fun render(
        adapter: RecyclerView.Adapter<*>,
        holder: BaseItemAdapter.ItemViewHolder,
        data: Any?,
        position: Int,
        source: List<Item>,
        payloads: List<Any>

    ) {
        if (data is TTDrawFeedAd) {
            val cover = holder.findView<ImageView>(R.id.cover)
            if (cover != null) {
                cover.visibility = View.VISIBLE
                Glide.with(cover).load(data.videoCoverImage?.imageUrl)
                    .apply(RequestOptions.centerCropTransform()).into(cover)
            }
            val container = holder.findView<FrameLayout>(R.id.container)
            // Clearing first keeps a recycled holder from stacking a second set of overlay views
            // on top of the previous ad's.
            container?.removeAllViews()
            addAdOverlay(container, data)
            holder.itemView.tag = position
        }
    }

    private fun addAdOverlay(layout: FrameLayout?, ad: TTDrawFeedAd) {
        // A null container leaves the item with only its cover and no click registration.
        layout?:return
        // This activity is both the context for the new TextViews and the base for every dp2px
        // margin conversion below.
        val act = ActivityStackManager.getTopActivity()
        val padding = DimenUtils.dp2px(act, 10)
        val txtTelegraph = TextView(act)
        txtTelegraph.text = ""
        txtTelegraph.setTextColor(getColor(com.zx.common.R.color.white))
        txtTelegraph.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        txtTelegraph.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val paramsTele = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        paramsTele.gravity = Gravity.START or Gravity.TOP
        paramsTele.leftMargin = DimenUtils.dp2px(act, 10)
        txtTelegraph.setPadding(0, 0, 0, DimenUtils.dp2px(act, 100))
        layout.addView(txtTelegraph, paramsTele)

        val txtTitle = TextView(act)
        txtTitle.text = "@${ad.title}"
        txtTitle.setTextColor(getColor(com.zx.common.R.color.white))
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        txtTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        txtTitle.maxLines = 1
        txtTitle.ellipsize = TextUtils.TruncateAt.END
        val paramsTitle = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        paramsTitle.gravity = Gravity.START or Gravity.BOTTOM
        paramsTitle.leftMargin = DimenUtils.dp2px(act, 10)
        paramsTitle.rightMargin = DimenUtils.dp2px(act, 10)
        // Puts the title 4.6 times the 10dp padding above the bottom, just over the description,
        // which sits one padding up; at a density of 3, padding is 30px and this margin is 138px.
        paramsTitle.bottomMargin = 4.6.times(padding).toInt()
        txtTitle.setPadding(0, DimenUtils.dp2px(act, 100), 0, 0)
        layout.addView(txtTitle, paramsTitle)


        val txtDesc = TextView(act)
        txtDesc.text = ad.description
        txtDesc.setTextColor(getColor(com.zx.common.R.color.white))
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        txtDesc.maxLines = 2
        txtDesc.ellipsize = TextUtils.TruncateAt.END
        val paramsDesc = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        paramsDesc.gravity = Gravity.START or Gravity.BOTTOM
        paramsDesc.leftMargin = DimenUtils.dp2px(act, 10)
        paramsDesc.rightMargin = DimenUtils.dp2px(act, 10)
        paramsDesc.bottomMargin = padding
        layout.addView(txtDesc, paramsDesc)
        // Passes the container as the ad view, the three text views as the click views and an
        // empty creative list, with a listener whose callbacks do nothing.
        ad.registerViewForInteraction(layout, ArrayList<View>().apply {
            add(txtTelegraph)
            add(txtTitle)
            add(txtDesc)
        }, arrayListOf(), AdInteractionAdapter())
    }

    /**
     * The layout resource id doubles as the view type, the same for every position.
     */
    override fun getViewType(position: Int, data: Any?, source: List<Item>): Int {
        return R.layout.shortvideo_ks_ad_item
    }
}
