package app.tlj.loading

import android.view.View
import com.zx.zhuanqian.module.tlj.gloading.GlobalLoadingStatusView
import f.c.a.a.a_2

class LoadingStatusRenderer : a_2.b {
    override fun a(holder: a_2.c, preView: View?, status: Int): View {
        // Reuses the previous view only when it is a GlobalLoadingStatusView; otherwise builds
        // one.
        val statusView = (preView as? GlobalLoadingStatusView)
                ?: GlobalLoadingStatusView(holder.a(), holder.c())
        statusView.setStatus(status)
        statusView.setMsgViewVisibility("hide_loading_status_msg" != holder.b())
        return statusView
    }
}
