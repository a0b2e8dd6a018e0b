/*
 * Builds the account ("mine") page: it inflates a fixed layout, wires every row, icon and button
 * to an activity, dialog or event-bus tab switch, and fills in the user's balances, profile and
 * sign-in state. onCreateView inflates the layout, onViewCreated runs init once, and init ends by
 * calling updateInfo, which onEnter also calls each time the page is shown. The optional banner ad
 * is created only when ads are enabled, and the pause, resume and destroy callbacks pass lifecycle
 * events on to it. updateInfo skips its whole refresh if lastClickTime is under a second old, and
 * lastClickTime only moves on a successful account fetch.
 */
package app.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.liji.circleimageview.CircleImageView
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.copyToClipBoardSig
import com.zx.common.utils.createCallback
import com.zx.common.utils.sendLocalBroadcast
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.ui.activity.WalletActivity
import com.zx.zhuanqian.ui.activity.WithdrawRecordActivity
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity
import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import com.zx.zhuanqian.ui.activity.FavoriteActivity
import com.zx.zhuanqian.ui.activity.PraiseRewardActivity
import com.zx.zhuanqian.ui.activity.WebViewActivity

import app.ad.banner.AdBannerView
import app.ads.AdManager
import app.ads.GlideManager as MyGlide
import app.events.EventNames
import app.resource.AppResource
import app.download.DialogManager as InviteHelper
import app.download.MixUtils
import app.download.ToastUtils
import app.coroutine.AppLauncher
import app.coroutine.ToastManager
import app.dialog.CancelAccountDialog
import app.dialog.share.UpdateDialog
import app.ui.anim.EntryAnimator

import com.jeremyliao.liveeventbus.LiveEventBus as EventBus

import com.abase.util.AbDoubleTool

class MineFragment2 : BaseMineFragment() {

    /**
     * Stays null when AdManager.adEnabled is false, so the lifecycle forwarding below does nothing
     * in that case.
     */
    private var bannerAd: AdBannerView? = null
    /**
     * Holds the time of the last successful account-info fetch, not of a click; updateInfo
     * compares it against the current time.
     */
    private var lastClickTime: Long = 0

    fun setContentView(): Int {
        return com.zx.mj.zxrd.R.layout.fragment_mine_lyq
    }


    /**
     * Runs init here because init uses requireView(), which only returns a view once onCreateView
     * has produced one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        if (AdManager.adEnabled) {
            // Uses the top activity from the stack rather than this fragment's host; the !! throws
            // if the stack is empty.
            bannerAd = AdBannerView(ActivityStackManager.getTopActivity()!!, requireView().findViewById<FrameLayout>(R.id.llBanner))
            bannerAd?.load()
            // The real activity area and the placeholder layout plus fake_invite icon are
            // opposites: exactly one group is visible, depending on whether ads are enabled.
            requireView().findViewById<ConstraintLayout>(R.id.activity_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.fake_invite).visibility=View.GONE
            EntryAnimator.animateIn(this, requireView().findViewById<ImageView>(R.id.stimulate_img), false)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.activity_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.fake_layout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.fake_invite).visibility=View.VISIBLE
            EntryAnimator.animateIn(this, requireView().findViewById<ImageView>(R.id.shortvideo_img), false)
        }
        requireView().findViewById<TextView>(R.id.mine_tv)?.setOnClickListener{
            BaseMineFragment.showFullscreenAd(false)
        }
        requireView().findViewById<ImageView>(R.id.kefu_flag)?.setOnClickListener {
            val qq: String? = DataApi.appSettings?.showControlInfo?.QQ
            MixUtils.joinQqGroup(requireContext(), qq)
        }

        // The avatar, name and invitation-code clicks are only wired when isAskLogin is true; the
        // result of isLogin() is discarded, so a click has only whatever effect isLogin has
        // itself.
        if (DataApi.isAskLogin()) {
            requireView().findViewById<CircleImageView?>(R.id.mine_icon)?.setOnClickListener {
                DataApi.isLogin()
            }
            requireView().findViewById<TextView?>(R.id.my_name)?.setOnClickListener {
                DataApi.isLogin()
            }
            requireView().findViewById<TextView?>(R.id.invitation_code)?.setOnClickListener {
                DataApi.isLogin()
            }
        }

        // With isAskLogin true, logging out needs a non-zero userId and otherwise shows a
        // please-log-in toast. With it false, the same row opens the account-cancel dialog
        // instead.
        requireView().findViewById<RelativeLayout?>(R.id.logout)?.setOnClickListener {
            if (DataApi.isAskLogin()) {
                if (DataApi.userId != 0L) {
                    DataApi.loginOut {
                        // Goes through updateInfo's one-second gate, so a logout right after a
                        // successful refresh leaves the old values on screen until the next call.
                        updateInfo()
                        // The class-object form gives LiveEventBus the boxed Integer type that a
                        // Class argument needs, matching the other tab-switch posts in this file.
                        EventBus.get(EventNames.getMainPagesChanged(), Int::class.javaObjectType)
                            .post(MainActivity.getNewsTab())
                        ToastUtils.showToast("已退出登录")
                    }
                } else {
                    ToastUtils.showToast("请先登录")
                }
            }
            else {
                CancelAccountDialog.show()
            }
        }


        requireView().findViewById<RelativeLayout?>(R.id.privacy_rule)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(
                WebViewActivity::class.java, *arrayOf("url" to AppResource.privacyUrl, "name" to "隐私政策")
            )
        }
        requireView().findViewById<RelativeLayout?>(R.id.user_rule)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(
                WebViewActivity::class.java, *arrayOf("url" to AppResource.privacyAgreementUrl, "name" to "用户协议")
            )
        }


        requireView().findViewById<ImageView?>(R.id.sign_in)?.setOnClickListener {
            // Signs in only when isLogin(null, null) passes. The coin amount from the callback is
            // converted to Int for the dialog, and the numbers are refreshed only when that
            // dialog's callback runs.
            if (DataApi.isLogin(null, null)) {
                DataApi.dailySignIn(false) { coins ->
                    MixUtils.showSignInDialog(ActivityStackManager.getTopActivity(), coins.toInt()) {
                        updateInfo()
                    }
                    // Tells the task web page to reload so it shows the new sign-in state.
                    sendLocalBroadcast(EventNames.getRefreshTaskWebview())
                }
            }
        }
        requireView().findViewById<LinearLayout?>(R.id.mine_coins)?.setOnClickListener {
            // The coins and change rows open the same wallet screen and differ only by the "pos1"
            // extra, 0 and 1.
            ActivityStackManager.startActivityWithExtras(WalletActivity::class.java, *arrayOf("pos1" to 0))
        }
        requireView().findViewById<LinearLayout?>(R.id.mine_change)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(WalletActivity::class.java, *arrayOf("pos1" to 1))
        }
        requireView().findViewById<LinearLayout?>(R.id.mine_withdraw)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(WithdrawRecordActivity::class.java, *arrayOf())
        }

        requireView().findViewById<RelativeLayout?>(R.id.mine_luck1)?.setOnClickListener {
            // The "id" extra is turned into a String, so all three extras are strings; the luck2
            // row repeats this with the second URL.
            ActivityStackManager.startActivityWithExtras(
                InteractiveRewardActivity::class.java,
                *arrayOf("url" to AppResource.h5AdUrl1, "id" to AppResource.idForUrl(AppResource.h5AdUrl1).toString(), "title" to "点击领金币")
            )
        }
        requireView().findViewById<RelativeLayout?>(R.id.mine_luck2)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(
                InteractiveRewardActivity::class.java,
                *arrayOf("url" to AppResource.h5AdUrl2, "id" to AppResource.idForUrl(AppResource.h5AdUrl2).toString(), "title" to "点击领金币")
            )
        }

        requireView().findViewById<RelativeLayout?>(R.id.incentive)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(IncentiveVideoActivity::class.java, *arrayOf())
        }
        requireView().findViewById<RelativeLayout?>(R.id.invite_friends)?.setOnClickListener {
            InviteHelper.popupInviteialog()
        }
        // If the package is installed, it opens that app and copies the invite code to the
        // clipboard. Otherwise it opens the web page in the in-app WebView.
        requireView().findViewById<RelativeLayout?>(R.id.recommend_ypj)?.setOnClickListener {
            val app = "com.yunzhan.yangpijuan.android"
            if (AppLauncher.isPackageInstalled(app)){
                MixUtils.openApp(app)
                copyToClipBoardSig("INVITE_CODE", false)
                ToastManager.showToast("邀请码已复制到剪切板")
            }
            else
                ActivityStackManager.startActivityWithExtras(WebViewActivity::class.java, *arrayOf("url" to "https://coupon.example/p?code=INVITE_CODE", "name" to "购物领劵返现"))
        }

        requireView().findViewById<RelativeLayout?>(R.id.news_layout)?.setOnClickListener {
            EventBus.get(EventNames.getMainPagesChanged(), Int::class.javaObjectType)
                .post(MainActivity.getNewsTab())
        }
        requireView().findViewById<RelativeLayout?>(R.id.video_layout)?.setOnClickListener {
            EventBus.get(EventNames.getMainPagesChanged(), Int::class.javaObjectType)
                .post(MainActivity.videoTab)
        }
        requireView().findViewById<RelativeLayout?>(R.id.shortvideo_layout)?.setOnClickListener {
            EventBus.get(EventNames.getMainPagesChanged(), Int::class.javaObjectType)
                .post(MainActivity.shortVideoTab)
        }
        // invite_friends, invite_friends2 and fake_invite all open the same invite popup, so one
        // of them stays reachable whichever layout group is visible.
        requireView().findViewById<RelativeLayout?>(R.id.invite_friends2)?.setOnClickListener {
            InviteHelper.popupInviteialog()
        }
        requireView().findViewById<ImageView?>(R.id.fake_invite)?.setOnClickListener {
            InviteHelper.popupInviteialog()
        }

        // Collection and history open the same activity and are told apart only by the "title"
        // extra.
        requireView().findViewById<RelativeLayout?>(R.id.mine_collection)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(FavoriteActivity::class.java, *arrayOf("title" to "我的收藏"))
        }
        requireView().findViewById<RelativeLayout?>(R.id.mine_history)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(FavoriteActivity::class.java, *arrayOf("title" to "历史记录"))
        }

        requireView().findViewById<RelativeLayout?>(R.id.praise_reward)?.setOnClickListener {
            ActivityStackManager.startActivityWithExtras(PraiseRewardActivity::class.java, *arrayOf())
        }

        requireView().findViewById<RelativeLayout?>(R.id.service)?.setOnClickListener {
            val qq: String? = DataApi.appSettings?.showControlInfo?.QQ
            MixUtils.joinQqGroup(requireContext(), qq)
        }
        requireView().findViewById<RelativeLayout?>(R.id.update)?.setOnClickListener {
            // showIfRequired returning false means no update dialog was shown, and that is when
            // the up-to-date toast appears.
            if (!UpdateDialog.showIfRequired(requireContext(), true)) {
                ToastUtils.showToast("已经是最新版本")
            }
        }

        updateInfo()
    }

    override fun onLazyCreate(savedInstanceState: Bundle?) {
        super.onLazyCreate(savedInstanceState)
    }

    /**
     * The result of super.onCreateView is discarded; the view comes only from the layout id in
     * setContentView. Passing false for attachToRoot leaves attaching to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val lay: Int = setContentView()
        return inflater.inflate(lay, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAd?.destroy()
    }

    override fun onPause() {
        super.onPause()
        bannerAd?.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerAd?.resume()
    }

    /**
     * Refreshes each time the page is entered, subject to updateInfo's one-second gate.
     */
    override fun onEnter() {
        super.onEnter()
        updateInfo()
    }

    @IgnoreException
    fun updateInfo() {
        // skip while the account info was refreshed less than a second ago
        if (System.currentTimeMillis() - lastClickTime < 1000) return
        // The logged-out case sets placeholder values and the default avatar locally, with no
        // account request and no change to lastClickTime, so it is never throttled by this branch.
        if (DataApi.isAskLogin() && DataApi.userId == 0L) {
            view?.findViewById<TextView>(R.id.my_coins)?.text = "0"
            view?.findViewById<TextView>(R.id.my_change)?.text = "0.00"
            view?.findViewById<TextView>(R.id.my_withdraw)?.text = "0.00"
            view?.findViewById<TextView>(R.id.my_name)?.text = "登录"
            view?.findViewById<TextView>(R.id.invitation_code)?.text = "登录后可获得邀请码"
            MyGlide
                .with(requireView().findViewById<CircleImageView>(R.id.mine_icon))
                .load(com.zx.mj.zxrd.R.mipmap.mine_icon)
                .into(requireView().findViewById<CircleImageView>(R.id.mine_icon))
        } else {
            // Balances are written only when success is true. The profile block below runs either
            // way, using whatever DataApi.userBaseInfo holds at that moment.
            DataApi.getUserAccountInfo(createCallback { success: Boolean ->
                if (success) {
                    val coins = DataApi.userAccountInfo?.UserGoldCoinBalance
                    view?.findViewById<TextView>(R.id.my_coins)?.text = coins.toString()
                    val cash: String? = AbDoubleTool.saveTwo(DataApi.userAccountInfo?.UserBalance)
                    view?.findViewById<TextView>(R.id.my_change)?.text = cash.toString()
                    val wd: String? = AbDoubleTool.saveTwo(DataApi.userAccountInfo?.ToCardAmount)
                    view?.findViewById<TextView>(R.id.my_withdraw)?.text = wd.toString()
                    // Example: a success at 10,000 ms makes calls at 10,400 ms return early, which
                    // also skips the sign-in and praise checks. A call at 11,000 ms runs again,
                    // because 1000 is not less than 1000.
                    lastClickTime = System.currentTimeMillis()
                }
                DataApi.userBaseInfo?.let {
                    view?.findViewById<TextView>(R.id.my_name)?.text = it.NickName
                    view?.findViewById<TextView>(R.id.invitation_code)?.text = "我的邀请码: " + it.InvitationCode
                    // Checks the avatar view through the nullable view first, so requireView()
                    // below cannot throw if the callback arrives after the view is gone.
                    if (it.UserHead != null && view?.findViewById<CircleImageView>(R.id.mine_icon) != null) {
                        MyGlide
                            .with(requireView().findViewById<CircleImageView>(R.id.mine_icon))
                            .load(it.UserHead)
                            .into(requireView().findViewById<CircleImageView>(R.id.mine_icon))
                    }
                }
            })
        }
        // Runs after either branch above. A result above zero shows the sign-in label and zero or
        // less shows the signed label, so the label follows only this callback.
        DataApi.dailySignIn(true) { signState: Long ->
            if (signState > 0) {
                view?.findViewById<TextView>(R.id.sign_tv)?.text = "签到    "
            } else {
                view?.findViewById<TextView>(R.id.sign_tv)?.text = "已签到"
            }
        }
        DataApi.uploadPraiseScreenshot(null) {
            // The praise row is shown and made clickable only when the callback value is above
            // zero and the base class allows fullscreen ads. In every other case the row is hidden
            // and click handling is turned off, so it cannot be tapped while hidden.
            if (it > 0 && BaseMineFragment.isEligibleForFullscreenAd()) {
                view?.findViewById<RelativeLayout>(R.id.praise_reward)?.setVisibility(View.VISIBLE)
                view?.findViewById<RelativeLayout>(R.id.praise_reward)?.setClickable(true)
            }
            else {
                view?.findViewById<RelativeLayout>(R.id.praise_reward)?.setVisibility(View.GONE)
                view?.findViewById<RelativeLayout>(R.id.praise_reward)?.setClickable(false)
            }
        }
    }
}
