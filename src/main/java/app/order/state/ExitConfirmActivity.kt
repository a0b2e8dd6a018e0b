/*
 * A base activity that exits the app on a second root back press within two seconds. Before
 * exiting it may show a cash-claim dialog or a one-time fullscreen ad. exitApp sends the
 * keep-alive stop broadcast, cancels toasts, clears Glide caches in the background and clears ads,
 * then closes the activity stack.
 */
package app.order.state

import app.ad.facade.AdFacade
import app.ads.AdManager
import app.dialog.AdNoticeDialog
import app.download.ToastUtils
import app.keepalive.KeepAliveManager
import app.mine.fragment.BaseMineFragment
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import com.zx.common.base.BaseActivity
import com.zx.common.utils.ActivityStackManager
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.app.ApplicationEx
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.observer.MobContextObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 退出确认基页: 连按两次返回键退出应用, 退出前视用户状态弹出领取现金提示.
 */
abstract class ExitConfirmActivity : BaseActivity() {

    /**
     * Starts at 0, so the first root press always exceeds the 2000 ms window. Presses at 10000 and
     * 11500 ms differ by 1500 and go on to exit. Presses at 10000 and 12500 differ by 2500 and
     * only show the toast again.
     */
    private var lastBackPressTime = 0L
    /**
     * Cleared once the fullscreen-ad branch runs, so that branch fires at most once per activity
     * instance and the next confirm exits.
     */
    private var exitAdPending = true

    init {
        lifecycle.addObserver(MobContextObserver())
    }

    private fun exitApp() {
        KeepAliveManager.instance.sendStopBroadcast(this, true)
        ToastUtils.instance.cancelToast()
        // Glide's disk cache must be cleared off the main thread and its memory cache on it, hence
        // the two dispatchers. Neither launch is awaited before the stack exits.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Glide.get(ActivityStackManager.getApplicationContext()).clearDiskCache()
            } catch (e: Exception) {
                // ignore
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                Glide.get(ActivityStackManager.getApplicationContext()).clearMemory()
            } catch (e: Exception) {
                // ignore
            }
        }

        DataApi.getAppSettings { }
        AdFacade.clearAll()
        ActivityStackManager.exit()
    }

    override fun onBackPressedSupport() {
        // Only a back stack deeper than one entry is popped normally; with one or zero entries the
        // double-press logic runs.
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressedSupport()
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                val appName = packageManager.getApplicationLabel(applicationInfo)
                val msg = "再按一次退出 $appName"
                ToastUtils.instance.showToast(msg)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                if (!AdManager.adEnabled) {
                    this.exitApp()
                    return
                }
                // 有用户且启动已满 108 秒时, 按账户金币状态决定是否直接退出
                if (DataApi.userId != 0L && System.currentTimeMillis() - ApplicationEx.startTime >= 108000) {
                    // With isAskLogin() false, this exits only when TotalGoldCoinAmount is above
                    // 21000. With it true, it exits only when ToCardAmount is above 0 or
                    // TotalGoldCoinAmount is at least 10900. A null userAccountInfo exits either
                    // way. Example: when not ask-login, 25000 coins exits while 5000 shows the
                    // dialog.
                    if (DataApi.isAskLogin() || DataApi.userAccountInfo == null || DataApi.userAccountInfo!!.TotalGoldCoinAmount > 21000) {
                        if (!DataApi.isAskLogin() || DataApi.userAccountInfo == null || DataApi.userAccountInfo!!.ToCardAmount > 0 || DataApi.userAccountInfo!!.TotalGoldCoinAmount >= 10900) {
                            this.exitApp()
                            return
                        }
                    }
                }
                AdNoticeDialog.show(
                    this, "领取现金", "您还有16元待领取，确定不提现就退出么?", R.drawable.dialog_coins, "退出"
                ) {
                    // Confirming with no user, less than 30000 ms since start and the ad not yet
                    // shown loads the fullscreen ad instead of exiting.
                    if (DataApi.userId == 0L && (System.currentTimeMillis() - ApplicationEx.startTime) < 30000 && exitAdPending) {
                        BaseMineFragment.loadFullscreenAd(true, true)
                        MobclickAgent.onEvent(this@ExitConfirmActivity, "exit_fullscreen_ad")
                        exitAdPending = false
                    } else {
                        exitApp()
                    }
                }
            }
        }
    }
}
