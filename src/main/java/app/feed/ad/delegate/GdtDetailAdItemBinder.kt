/*
 * Shows a NativeExpressADView in the detail page container and skips the work when that ad is
 * already its first child. getData returns the binder itself.
 */
package app.feed.ad.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.mj.zxrd.R
import app.factory.BaseItemAdapter.ItemViewHolder
import app.factory.Item

/**
 * 详情页腾讯优量汇广告
 */
class GdtDetailAdItemBinder : Item {
    override fun getData(): Any? {
        super.getData()
        return this
    }

    override fun getViewType(position: Int, item: Any?, source: List<Item>): Int {
        return R.layout.layout_gdt_detail_ad_1_big_item
    }

    override fun render(adapter: RecyclerView.Adapter<*>, holder: ItemViewHolder, data: Any?, position: Int, source: List<Item>, payloads: List<Any>) {
        if (data is NativeExpressADView) {
            val container = (holder.findView(R.id.gdt_detail_container) as ViewGroup?) ?: return
            if (container.childCount > 0) {
                val childAt = container.getChildAt(0)
                // Rebinding the same ad leaves it as it is, and a different child is removed.
                if (childAt == data) {
                    return
                } else {
                    container.removeAllViews()
                }
            }

            // The ad is detached from any old parent, because addView throws for a view that still
            // has one.
            if (data.parent != null) {
                (data.parent as ViewGroup).removeView(data)
            }
            // Here render runs before the ad is added to the container.
            data.render()
            container.addView(data)
        }
    }

}
