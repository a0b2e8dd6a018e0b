/*
 * Handles the WeChat authorization result for LoginActivity. A completed authorization is rejected
 * when the risk level is 3 or higher. Otherwise the stored user ID and token go to
 * DataApi.getUserBaseInfoByWX, and its boolean result chooses completeLogin or resetLoginState. A
 * cancel only hides the loading dialog, while an error resets login state.
 */
package com.zx.zhuanqian.ui.activity

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.umeng.analytics.MobclickAgent
import com.zx.common.utils.sendLocalBroadcast
import com.zx.zhuanqian.data.DataApi
import app.ads.NoCheatManager
import app.download.ToastUtils
import app.events.EventNames
import java.util.HashMap

class WechatLoginListener(private val activity: LoginActivity) : PlatformActionListener {
    override fun onComplete(
        platform: Platform?,
        i: Int,
        hashMap: HashMap<String, Any>
    ) {
        //判断是否为作弊用户
        if(NoCheatManager.getRiskLevel()>=3){
            ToastUtils.showToast("不好意思，登录失败")
            activity.resetLoginState()
            return
        }

        val sqName = platform!!.db["userID"]
        val sqToken = platform.db.token

        DataApi.getUserBaseInfoByWX(sqName, sqToken, "") {
            if (it) {
                MobclickAgent.onEvent(activity, "webchat_login_success")
                // The broadcast is sent before completeLogin finishes the activity.
                sendLocalBroadcast(EventNames.initTaskWebview)
                activity.completeLogin()
            } else {
                activity.resetLoginState()
            }
        }
    }

    /**
     * Unlike onError, the stored login data is not cleared and settings are not reloaded.
     */
    override fun onCancel(platform: Platform?, i: Int) {
        activity.loginHelper.dismiss()
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        activity.resetLoginState()
    }
}
