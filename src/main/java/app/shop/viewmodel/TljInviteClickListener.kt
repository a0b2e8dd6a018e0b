/*
 * Opens the invite screen on click, but only for a logged-in user; otherwise the click does
 * nothing.
 */
package app.shop.viewmodel

import android.view.View
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.module.tlj.invite.TljInviteActivity

object TljInviteClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DataApi.isLogin()) {
            ActivityStackManager.startActivityWithExtras(TljInviteActivity::class.java)
        }
    }
}
