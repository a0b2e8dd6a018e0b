/*
 * A login screen that closes at once when DataApi does not ask for login; otherwise it clears
 * stored login data and reloads app settings, and only then makes the WeChat button work. A click
 * runs a risk check, shows the loading dialog and passes authorization to WechatLoginListener. The
 * listener calls back completeLogin on success or resetLoginState on failure. completeLogin picks
 * the next screen from callerType, read from the launching intent, and then finishes.
 */
package com.zx.zhuanqian.ui.activity

import com.wj.ktutils.AnkoInternals
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.wechat.friends.Wechat
import com.alibaba.android.arouter.facade.annotation.Route
import com.umeng.analytics.MobclickAgent
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.postDelayed
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import app.ads.NoCheatManager
import app.detail.DetailActivity
import app.download.DialogManager
import app.download.MixUtils
import app.download.ToastUtils
import app.enums.ContentType
import app.events.EventNames
import app.loading.LoadingDialog
import app.order.state.CommonTitleActivity
import app.resource.AppResource

// 登陆页面
@Route(path = "/ui/activity/login")
class LoginActivity : CommonTitleActivity() {
    /**
     * Overwritten in onCreate from the "callerType" extra; completeLogin compares it against the
     * companion codes to choose where to go.
     */
    private var callerType = TYPE_DEFAULT
    /**
     * Internal so WechatLoginListener can dismiss the same dialog when authorization is cancelled.
     */
    internal val loginHelper = LoadingDialog()
    /**
     * Called by WechatLoginListener after the server accepts the WeChat login; every branch ends
     * in finish().
     */
    fun completeLogin() {
        // 如果是某个任务点击的
        if (callerType == TYPE_REWARD) {
            // A rewardType equal to ContentType.Article's string gives 2; any other value, or a
            // missing extra, gives 1.
            val type = if (intent?.getStringExtra("rewardType") ==
                ContentType.Article.toString()
            ) 2 else 1
            DetailActivity.Launcher.launch(
                type,
                intent?.getStringExtra("type"),
                intent?.getLongExtra("data", -1),
                intent?.getIntExtra("position", -1)
            )
        } else if (callerType == TYPE_DELAYED_ACTION) {
            // The 600 ms delay means the current tab index is posted to mainPagesChanged after
            // finish() below has already run.
            com.zx.common.utils.ExtensionsUtils.postDelayed(ActivityStackManager, 600L) {
                com.jeremyliao.liveeventbus.LiveEventBus.get(EventNames.mainPagesChanged, Int::class.java)
                    .post(MainActivity.tabIndex.currentTab())
            }
        } else {
            // Default and newbie-claimed callers both reach MainActivity tagged
            // "newerRegisterSuccess"; only the newbie case also shows a toast.
            AnkoInternals.internalStartActivity(
                this,
                MainActivity::class.java,
                arrayOf<Pair<String, Any?>>("from" to "newerRegisterSuccess")
            )
            if (callerType == TYPE_NEWBIE_CLAIMED) ToastUtils.showToast("你已经领过新手红包啦！")
        }
        finish()
    }

    /**
     * The dialog closes only when the settings callback fires, so it stays up while settings
     * reload.
     */
    internal fun resetLoginState() {
        DataApi.clearByLogout()
        DataApi.getAppSettings { loginHelper.dismiss() }
    }

    private fun loginWithWechat() {
        // When checkRisk returns false, the click does nothing and no dialog is shown.
        if (NoCheatManager.checkRisk(this, true, true, false)) {
            MobclickAgent.onEvent(this, "webchat_login_click")
            loginHelper.show(this)
            DialogManager.authorize(Wechat.NAME, WechatLoginListener(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // When login is not asked for, settings are still refreshed, but the screen finishes, and
        // return skips all the view setup below.
        if (DataApi.isAskLogin()) {
            DataApi.clearByLogout()
            DataApi.getAppSettings {
                // The listener is attached inside the settings callback, so clicks before settings
                // arrive are ignored.
                findViewById<LinearLayout>(R.id.login_wetch).setOnClickListener {
                    loginWithWechat()
                }
            }
        } else {
            DataApi.getAppSettings {}
            finish()
            return
        }
        findViewById<TextView>(R.id.activity_title)?.text = getString(R.string.login_title)
        findViewById<TextView>(R.id.login_privacy)?.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this,
                WebViewActivity::class.java,
                arrayOf<Pair<String, Any?>>(
                    "url" to AppResource.privacyUrl,
                    "name" to "隐私政策"
                )
            )
        }
        findViewById<TextView>(R.id.login_agreement)?.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this,
                WebViewActivity::class.java,
                arrayOf<Pair<String, Any?>>(
                    "url" to AppResource.privacyAgreementUrl,
                    "name" to "用户服务协议"
                )
            )
        }
        intent?.apply {
            callerType = getIntExtra("callerType", TYPE_DEFAULT)
            getStringExtra("pushJump")
            getStringExtra("pushOther")
        }
        // Falls back to the string resource when the settings value is null or empty.
        var qqGroup =
            DataApi.appSettings?.showControlInfo?.QQ.takeUnless { it.isNullOrEmpty() }
                ?: getString(R.string.qq_group_num)
        if (qqGroup.isNotEmpty()) {
            findViewById<TextView>(R.id.qq_group_num)?.text = "联系客服：QQ$qqGroup"
            findViewById<TextView>(R.id.qq_group_num)?.setOnClickListener {
                MixUtils.joinQqGroup(
                    this,
                    qqGroup
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the dialog from outliving the activity if it is destroyed mid-login.
        loginHelper.dismiss()
    }

    /**
     * Route codes that callers pass as the "callerType" extra.
     */
    companion object {
        var TYPE_DEFAULT = 0 //默认类型
        var TYPE_REWARD = 1 //奖励
        var TYPE_NEWBIE_CLAIMED = 2 //新手奖励
        var TYPE_DELAYED_ACTION = 3 //延迟通知首页
    }
}
