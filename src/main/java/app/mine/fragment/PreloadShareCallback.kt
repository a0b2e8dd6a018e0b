package app.mine.fragment

import app.model.InvitationBase
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.zhuanqian.widget.BaseWebView
import org.aspectj.lang.JoinPoint

/** The invitation info on [MineFragment]: its page is loaded ahead into a throwaway web view. */
class PreloadShareCallback(val fragment: MineFragment) : (InvitationBase) -> Unit {
    @IgnoreException
    override fun invoke(result: InvitationBase) = handleInvitation(this, result, null)

    companion object {
        fun handleInvitation(callback: PreloadShareCallback, result: InvitationBase, joinPoint: JoinPoint?) {
            // The page is loaded into a WebView that is never attached or kept. An empty or null
            // remark loads nothing.
            if (!result.Remark.isNullOrEmpty()) {
                BaseWebView(callback.fragment.context).loadUrl(result.Remark)
            }
        }
    }
}
