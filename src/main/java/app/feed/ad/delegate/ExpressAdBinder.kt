/*
 * Places a NativeExpressADView into its row's container and renders it, and leaves the row alone
 * when it already shows that ad. getData returns the binder itself.
 */
package app.feed.ad.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.mj.zxrd.R
import app.factory.BaseItemAdapter.ItemViewHolder
import app.factory.Item

class ExpressAdBinder : Item {
    override fun getViewType(position: Int, item: Any?, source: List<Item>) = R.layout.layout_model_ad_with_bottom_divider
    override fun getData(): Any? {
        super.getData()
        return this
    }

    override fun render(adapter: RecyclerView.Adapter<*>, holder: ItemViewHolder, data: Any?, position: Int, source: List<Item>, payloads: List<Any>) {
        if (data is NativeExpressADView) {
            // Hands the ad and a block calling destroy() to runOnceForTag before any early return
            // below.
            holder.runOnceForTag(data) {
                destroy()
            }
            val container = (holder.findView(R.id.container) as ViewGroup?) ?: return
            if (container.childCount > 0) {
                val childAt = container.getChildAt(0)
                // If the same ad is already shown there is nothing to do; any other child is
                // cleared first.
                if (childAt == data) {
                    return
                } else {
                    container.removeAllViews()
                }
            }
            // A view can have only one parent, so addView would throw if the ad were still
            // attached elsewhere.
            if (data.parent != null) {
                (data.parent as ViewGroup).removeView(data)
            }

            container.addView(data)

            data.render()
        }
    }
}
