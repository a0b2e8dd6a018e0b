/*
 * Supplies the Gloading status view, reusing the previous view when it is already a
 * GlobalLoadingStatusView. The message is hidden when the holder's data equals the hide flag
 * string.
 */
package app.tlj.loading

import android.view.View
import com.zx.zhuanqian.module.tlj.gloading.GlobalLoadingStatusView
import com.billy.android.loading.Gloading as a_2

class LoadingStatusRenderer : a_2.Adapter {
    override fun getView(holder: a_2.Holder, preView: View?, status: Int): View {
        val statusView = (preView as? GlobalLoadingStatusView)
                ?: GlobalLoadingStatusView(holder.getContext(), holder.getRetryTask())
        statusView.setStatus(status)
        statusView.setMsgViewVisibility("hide_loading_status_msg" != holder.getData())
        return statusView
    }
}
