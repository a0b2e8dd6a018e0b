/*
 * Binds a TTFeedAd into a component row. matches accepts only TTFeedAd instances, and transform
 * passes the data through unchanged. onUpdate fills the row's text view with the ad description
 * and its image view with the first listed image.
 */
package app.feed

import android.widget.ImageView
import android.widget.TextView
import com.abase.global.GlideApp
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.zx.mj.zxrd.R
import app.component.ComponentHelper
import app.component.ComponentRegistry
import app.component.Transformer
import app.component.ViewUpdater

class FeedAdItemBinder : Transformer {
    override fun transform(data: Any?): Any? {
        // The superclass result is discarded, and the same object is returned.
        super.transform(data)
        return data
    }

    override fun matches(data: Any?): Boolean {
        return data is TTFeedAd

    }

    override fun onUpdate(
        helper: ComponentHelper,
        adapter: ComponentRegistry,
        holder: ViewUpdater,
        data: Any?,
        id: String,
        items: List<Transformer>
    ) {
        if (data is TTFeedAd) {
            // A missing view is skipped, so a layout lacking either id still binds the other one.
            val textView = holder.findView(R.id.tv_ad_content) as TextView?
            if (textView != null) {
                textView.text = data.description
            }
            val adIv = holder.findView(R.id.iv_ad) as ImageView?

            if (adIv != null) {
                val image = data.imageList
                // Only the first image is shown, and nothing is loaded when imageList is empty.
                if (!image.isNullOrEmpty()) {
                    GlideApp.with(holder.context).load((image.get(0) as TTImage).imageUrl).into(adIv)
                }
            }
        }
    }


}
