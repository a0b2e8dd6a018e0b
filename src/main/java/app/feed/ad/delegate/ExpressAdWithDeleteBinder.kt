package app.feed.ad.delegate

import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.mj.zxrd.R
import app.ad.facade.AdFacade
import app.factory.BaseItemAdapter
import app.factory.BaseItemAdapter.ItemViewHolder
import app.factory.Item

/**
 * 模板渲染广告（带删除按钮）
 */
class ExpressAdWithDeleteBinder : Item {
    override fun getViewType(position: Int, item: Any?, source: List<Item>) = R.layout.layout_model_ad_with_wide_bottom_divider
    override fun getData(): Any? {
        super.getData()
        return this
    }

    override fun render(adapter: RecyclerView.Adapter<*>, holder: ItemViewHolder, data: Any?, position: Int, source: List<Item>, payloads: List<Any>) {
        if (data is NativeExpressADView) {
            val container = (holder.findView(R.id.container) as ViewGroup?) ?: return
            // If this ad view is already shown, nothing below runs again. That keeps render() and
            // the listener from repeating on rebinds.
            if (container.childCount > 0) {
                val childAt = container.getChildAt(0)
                if (childAt == data) {
                    return
                } else {
                    container.removeAllViews()
                }
            }
            // A view can have only one parent, so it is detached from any earlier container before
            // addView.
            if (data.parent != null) {
                (data.parent as ViewGroup).removeView(data)
            }

            container.addView(data)

            data.render()

            (holder.findView(R.id.btnDelete) as ImageButton?)?.apply {
                // The listener is set only when the ad is newly attached. On a rebind that returns
                // early, the earlier listener stays in place; it reads the position at click time.
                setOnClickListener {
                    AdFacade.removeAd(data)
                    val pos = holder.adapterPosition
                    if (adapter is BaseItemAdapter && pos != RecyclerView.NO_POSITION) {
                        // The item is taken from source at the row's current position. It
                        // leaves the adapter's data before the removal is announced.
                        adapter.removeItem(source[pos])
                        adapter.notifyItemRemoved(pos)
                    }
                }
            }
        }
    }
}
