/*
 * Runs the account page of the main screen: it inflates fragment_mine_cty, wires its rows to click
 * listeners and fills balances, profile and sign-in state from DataApi. Control starts in
 * onViewCreated, which calls initViews for each new view; initViews builds the banner, picks
 * listeners by login, user id and ad flags, and ends with updateInfo. Each onEnter calls
 * updateInfo again plus preloadShare. Logout zeroes lastRefreshTime so its updateInfo is not
 * throttled. Most listeners are stateless singleton objects that only start an activity through
 * ActivityStackManager or post a page index on LiveEventBus, so they keep no reference to the
 * fragment.
 */
package app.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.AdManager
import app.ads.GlideManager
import app.download.AlbcUtils
import app.download.DialogManager
import app.download.MixUtils
import app.download.ToastUtils
import app.events.EventNames
import app.ad.banner.AdBannerView
import app.dialog.share.UpdateDialog
import app.resource.AppResource
import app.ui.anim.ChannelReader
import app.ui.anim.EntryAnimator
import com.abase.util.AbDoubleTool
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.createCallback
import com.zx.common.utils.createCallbackNoParams
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.module.tlj.invite.TljInviteActivity
import com.zx.zhuanqian.module.tlj.order.TljMyOrderActivity
import com.zx.zhuanqian.module.tlj.order.TljTeamOrderActivity
import com.zx.zhuanqian.module.tlj.team.TljMyTeamActivity
import com.zx.zhuanqian.ui.activity.FavoriteActivity
import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.ui.activity.NoTitleWebviewActivity
import com.zx.zhuanqian.ui.activity.ReaderActivity
import com.zx.zhuanqian.ui.activity.WalletActivity
import com.zx.zhuanqian.ui.activity.WebViewActivity
import com.zx.zhuanqian.ui.activity.WithdrawActivity
import com.zx.zhuanqian.ui.activity.WithdrawRecordActivity
import com.zx.zhuanqian.widget.BaseWebView
import app.model.InvitationBase
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_mine_cty.*

class MineFragment : BaseMineFragment(), View.OnClickListener {

    companion object {
        /**
         * Lives in the companion, so the tap counter is shared by all MineFragment instances;
         * initViews resets it to 0.
         */
        var clickCount: Int = 0
    }

    // The one banner owned by this fragment, created in initViews and driven through resume, pause
    // and destroy by the lifecycle methods below.
    private var bannerAd: AdBannerView? = null
    // Time of the previous logged-in tap on the login area, in milliseconds, used for the 1000 ms
    // window.
    private var lastClickTime: Long = 0
    // Set only after a successful account fetch; updateInfo returns early within 3000 ms of it,
    // and 0 lets the next call run.
    private var lastRefreshTime: Long = 0
    // Guards preloadShare; nothing in this class resets it, so the fetch runs at most once per
    // fragment instance.
    private var invitationLoaded: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call runs for its side effects only; its return value is dropped and the layout
        // from setContentView is inflated instead, with attachToRoot false so the fragment manager
        // adds it.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(setContentView(), container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last banner; a banner from an earlier view was already destroyed by
        // initViews when that view was rebuilt.
        bannerAd?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Null-safe because onResume can run before initViews has created the banner.
        bannerAd?.resume()
    }

    override fun onPause() {
        super.onPause()
        bannerAd?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view properties used by initViews resolve only once the view exists, so
        // wiring happens here rather than in onCreateView.
        initViews(view)
    }

    override fun onEnter() {
        super.onEnter()
        // requireView throws IllegalStateException when no view exists, so onEnter must come after
        // onViewCreated.
        val view = requireView()
        updateInfo(view)
        preloadShare()
    }

    override fun onLeave() {
        super.onLeave()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews(view: View) {
        // Destroys any banner left from a previous view before creating the new one, so only one
        // banner is alive at a time.
        bannerAd?.destroy()
        // getTopActivity()!! throws if the activity stack is empty; the banner fills llBanner and
        // starts loading at once.
        bannerAd = AdBannerView(
            ActivityStackManager.getTopActivity()!!,
            llBanner
        ).also { it.load() }

        EntryAnimator.animateIn(this, invite_friends_iv, false)

        // Customer service entrance
        kefu_flag?.setOnClickListener {
            // Passes the showControlInfo value from appSettings, which is null when settings or
            // that field are absent.
            MixUtils.joinQqGroup(requireContext(), DataApi.appSettings?.showControlInfo?.QQ)
        }

        settings?.setOnClickListener(SettingsClickListener)

        // Clears the shared tap counter each time the view is wired.
        clickCount = 0

        // Counts quick repeated taps on the login area
        login_layout?.setOnClickListener {
            // Guests get no counting. Trace: the first tap after a gap over 1000 ms sets the count
            // to 0, and each quicker tap adds 1, so the toast appears on the 13th tap in an
            // unbroken quick run and not again until the count resets.
            if (DataApi.isLogin()) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 1000) {
                    clickCount = 0
                } else {
                    clickCount++
                    if (clickCount == 12) {
                        ToastUtils.showToast("您点击了太多次了")
                    }
                }
                // Updated on every logged-in tap, so the 1000 ms window is measured between
                // consecutive taps, not from the first one.
                lastClickTime = currentTime
            }
        }

        // Sign in - callback-based
        sign_in?.setOnClickListener(SignInClickListener(this))

        // Coins -> wallet
        mine_coins?.setOnClickListener(WalletIncomeClickListener)

        // Wallet change
        mine_change?.setOnClickListener(WalletChangeClickListener)

        // Withdrawal record
        mine_withdraw?.setOnClickListener(WithdrawRecordClickListener)

        // Exchange
        mine_exchange?.setOnClickListener(WithdrawClickListener)

        // High reward
        if (DataApi.userId == 1L) {
            // For user id 1 the tile follows MainActivity.videoPageEnabled as read here, so a
            // later change to that flag takes effect only when the view is rebuilt.
            if (MainActivity.videoPageEnabled) {
                high_reward?.setOnClickListener(VideoRewardClickListener)
                high_reward_tv?.text = "视频有奖"
            } else {
                high_reward?.setOnClickListener(AdWebClickListener)
                high_reward_tv?.text = "体坛速递"
            }
        } else {
            // Every other user id gets the listener that checks login before switching pages.
            high_reward?.setOnClickListener(HighRewardLoginClickListener)
        }

        // Want exchange
        want_exchange?.setOnClickListener(WalletWithdrawClickListener)

        // Invite friends
        invite_friends?.setOnClickListener(InviteDialogClickListener)

        // Tlj (Mine entry)
        tlj_my_order?.setOnClickListener(TljOrderClickListener)
        // Each Tlj listener checks login itself and does nothing when DataApi.isLogin() is false.
        tlj_team_income?.setOnClickListener(TljTeamOrderClickListener)
        tlj_my_team?.setOnClickListener(TljTeamClickListener)
        tlj_invite_friend?.setOnClickListener(TljInviteClickListener)

        // Read novel
        mine_readnovel?.setOnClickListener(ReaderClickListener)
        // Luck
        mine_luck1?.setOnClickListener(RewardCoinClickListener)
        // Same target activity as the first luck tile, but fed by AppResource.h5AdUrl2.
        mine_luck2?.setOnClickListener(RewardCoinClickListener2)
        // Collection
        mine_collection?.setOnClickListener(FavoriteClickListener)

        // Shop
        mine_shop?.setOnClickListener(ShopClickListener)

        // History
        mine_history?.setOnClickListener(HistoryClickListener)

        // Service
        service?.setOnClickListener {
            MixUtils.joinQqGroup(requireContext(), DataApi.appSettings?.showControlInfo?.QQ)
        }

        // Update
        update?.setOnClickListener {
            // A false return means no dialog was shown, and the toast reports that the version is
            // current.
            if (!UpdateDialog.showIfRequired(requireContext(), true)) {
                ToastUtils.showToast("已经是最新版本")
            }
        }

        // The listener is set in both cases, but fake_invite is made visible only in the ads-off
        // branch below.
        fake_invite?.setOnClickListener(FakeInviteClickListener)

        // With ads off, the incentive tile is relabelled and sent to RuleClickListener, and the
        // reader and luck tiles are hidden; the ads-on branch sets no visibility, so the layout
        // defaults apply there.
        if (AdManager.adEnabled) {
            incentive?.setOnClickListener(IncentiveClickListener)
        } else {
            fake_invite?.visibility = View.VISIBLE
            GlideManager.with(fake_invite)
                .load(R.mipmap.fake_invite)
                .into(fake_invite)
            stimulat_tv?.text = "常见问题"
            incentive?.setOnClickListener(RuleClickListener)
            mine_readnovel?.visibility = View.GONE
            mine_luck1?.visibility = View.GONE
            mine_luck2?.visibility = View.GONE
        }

        privacy_rule?.setOnClickListener(PrivacyRuleClickListener)
        user_rule?.setOnClickListener(UserRuleClickListener)

        // Logout - callback-based
        logout?.setOnClickListener {
            // Order matters: lastRefreshTime is zeroed before updateInfo so the 3000 ms throttle
            // cannot skip the refresh to guest placeholders, then the default page index is posted
            // and the toast shown.
            DataApi.loginOut(this.createCallbackNoParams() {
                lastRefreshTime = 0
                updateInfo(view)
                val key = EventNames.getMainPagesChanged()
                val page = MainActivity.defaultPageIndex
                // Int::class.javaObjectType is java.lang.Integer, the boxed class that matches the
                // value being posted; observers of this key must use the same type.
                LiveEventBus.get(key, Int::class.javaObjectType).post(page)
                ToastUtils.showToast("已退出登录")
            })
        }

        // First fill of the page, subject to the same throttle as later calls.
        updateInfo(view)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            else -> {}
        }
    }

    /**
     * Shows the guest placeholders or fetches the account and profile info,
     * at most once every 3 seconds after a successful fetch.
     */
    @IgnoreException
    fun updateInfo(view: View) {
        val currentTime = System.currentTimeMillis()
        // Example: a successful fetch at t=10000 makes a call at 12000 return here, while one at
        // 13000 runs. A failed fetch or a guest run leaves lastRefreshTime as it was, so the next
        // call is not blocked.
        if (currentTime - lastRefreshTime < 3000) return

        // User id 0 is treated as a guest: fixed placeholders are shown and no request is made.
        if (DataApi.userId == 0L) {
            my_coins?.text = "0"
            my_change?.text = "0.00"
            my_withdraw?.text = "0.00"
            my_name?.text = "登录"
            invitation_code?.text = "登录后可获得邀请码"
            GlideManager.with(mine_icon)
                .load(R.mipmap.mine_icon)
                .into(mine_icon)
        } else {
            // The account request and the sign-in request below are independent, and their
            // callbacks can arrive in either order.
            DataApi.getUserAccountInfo(this.createCallback() { result: Boolean ->
                if (result) {
                    // The fields are read from DataApi.userAccountInfo, which the request just
                    // made has filled when result is true.
                    my_coins?.text =
                        DataApi.userAccountInfo?.UserGoldCoinBalance.toString()
                    my_change?.text =
                        AbDoubleTool.saveTwo(DataApi.userAccountInfo?.UserBalance).toString()
                    my_withdraw?.text =
                        AbDoubleTool.saveTwo(DataApi.userAccountInfo?.ToCardAmount).toString()
                    lastRefreshTime = System.currentTimeMillis()
                }
                // The profile block runs even when the account fetch failed, as long as
                // userBaseInfo is already cached.
                if (DataApi.userBaseInfo != null) {
                    my_name?.text =
                        DataApi.userBaseInfo?.NickName
                    invitation_code?.text =
                        "我的邀请码: " + DataApi.userBaseInfo?.InvitationCode
                    // The avatar is replaced only when there is a head URL and the view exists;
                    // otherwise the current image stays.
                    if (DataApi.userBaseInfo?.UserHead != null && mine_icon != null) {
                        GlideManager.with(mine_icon)
                            .load(DataApi.userBaseInfo?.UserHead)
                            .into(mine_icon)
                    }
                }
            })
            // A positive result selects the sign-in label, the one with trailing spaces; zero or
            // negative selects the signed-in label.
            DataApi.dailySignIn(true) { result: Long ->
                if (result > 0) {
                    sign_tv?.text = "签到    "
                } else {
                    sign_tv?.text = "已签到"
                }
            }
        }

        // Runs on every call, guest or not, so the shop row is always hidden after updateInfo.
        mine_shop.visibility = View.GONE
        // Logout is hidden for user ids 0 and 1 and whenever useFakeAuthToken is set; for example,
        // id 1 hides it and id 2 shows it unless that flag is on.
        if (DataApi.userId in 0L..1L || DataApi.useFakeAuthToken) {
            logout?.visibility = View.GONE
        } else {
            logout?.visibility = View.VISIBLE
        }

        // Joins version name and channel with a dot, so "1.2.3" and channel "abc" give
        // "1.2.3.abc".
        version_name?.text =
            ActivityStackManager.versionName + "." + ChannelReader.getChannel()
    }

    /**
     * Fetches the invitation info once per fragment instance and preloads
     * its page into a throwaway BaseWebView.
     */
    @IgnoreException
    fun preloadShare() {
        // The flag is set before the request, so a failed fetch is not retried by this instance;
        // guests skip without setting it, so the first onEnter after login still fetches.
        if (!invitationLoaded && DataApi.userId != 0L) {
            invitationLoaded = true
            // PreloadShareCallback receives this fragment, and createCallback wraps it for the
            // DataApi request.
            DataApi.getInvitationBaseInfo(this.createCallback(PreloadShareCallback(this)))
        }
    }

    // Supplies the layout resource that onCreateView inflates.
    fun setContentView(): Int {
        return R.layout.fragment_mine_cty
    }

    // Opens the static page keyed "JiangLi" with its URL and name; a missing page or an empty
    // DataUrl makes the tap do nothing.
    object SettingsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val staticPage = DataApi.getStaticPage("JiangLi")
            if (staticPage != null && !staticPage.DataUrl.isNullOrEmpty()) {
                ActivityStackManager.startActivityWithExtras(
                    WebViewActivity::class.java,
                    Pair("url", staticPage.DataUrl),
                    Pair("name", staticPage.PageName)
                )
            }
        }
    }

    // Posts the video page index on the main-pages-changed channel for its subscribers to act on.
    object VideoRewardClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val key = EventNames.getMainPagesChanged()
            val page = MainActivity.videoPageIndex
            LiveEventBus.get(key, Int::class.javaObjectType).post(page)
        }
    }

    // The pos1 extra picks WalletActivity's starting position: 0 here, 1 for the change and
    // withdraw listeners.
    object WalletIncomeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                WalletActivity::class.java,
                Pair("pos1", 0)
            )
        }
    }

    object WalletChangeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                WalletActivity::class.java,
                Pair("pos1", 1)
            )
        }
    }

    object WithdrawRecordClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                WithdrawRecordActivity::class.java
            )
        }
    }

    // Sends the same extras as WalletChangeClickListener, so both rows open the wallet at position
    // 1.
    object WalletWithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                WalletActivity::class.java,
                Pair("pos1", 1)
            )
        }
    }

    // Opens the reader on AppResource.free_novel_url with a fixed title.
    object ReaderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                ReaderActivity::class.java,
                Pair("url", AppResource.free_novel_url),
                Pair("title", "书城")
            )
        }
    }

    // The id extra comes from AppResource.idForUrl for the same URL, converted to a string.
    object RewardCoinClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                InteractiveRewardActivity::class.java,
                Pair("url", AppResource.h5AdUrl1),
                Pair("id", AppResource.idForUrl(AppResource.h5AdUrl1).toString()),
                Pair("title", "点击领金币")
            )
        }
    }

    object RewardCoinClickListener2 : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                InteractiveRewardActivity::class.java,
                Pair("url", AppResource.h5AdUrl2),
                Pair("id", AppResource.idForUrl(AppResource.h5AdUrl2).toString()),
                Pair("title", "点击领金币")
            )
        }
    }

    // FavoriteActivity gets a title extra here; HistoryClickListener opens the same activity with
    // a different title.
    object FavoriteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                FavoriteActivity::class.java,
                Pair("title", "我的收藏")
            )
        }
    }

    // Called by AlbcUtils.requireLogin with the login outcome; it opens the shop page only when
    // that outcome is true.
    object ShopCallback : Function1<Boolean, Unit> {
        override fun invoke(isLoggedIn: Boolean) {
            if (isLoggedIn) {
                ActivityStackManager.startActivityWithExtras(
                    WebViewActivity::class.java,
                    Pair("url", "http://api.news.example/api/v1/taobao/index")
                )
            }
        }
    }

    // Opens the shop page at once when already logged in; otherwise it defers to ShopCallback
    // after the login flow.
    object ShopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!AlbcUtils.isLoggedIn()) {
                AlbcUtils.requireLogin(ShopCallback)
            } else {
                ActivityStackManager.startActivityWithExtras(
                    WebViewActivity::class.java,
                    Pair("url", "http://api.news.example/api/v1/taobao/index")
                )
            }
        }
    }

    object HistoryClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                FavoriteActivity::class.java,
                Pair("title", "历史记录")
            )
        }
    }

    // Shows the same invite dialog as InviteDialogClickListener.
    object FakeInviteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            DialogManager.popupInviteialog()
        }
    }

    object InviteDialogClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            DialogManager.popupInviteialog()
        }
    }

    // Opens a fixed URL in the activity without a title bar.
    object AdWebClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                NoTitleWebviewActivity::class.java,
                Pair("url", "https://cpu.baidu.com/1002/YOUR_APP_ID")
            )
        }
    }

    object IncentiveClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                IncentiveVideoActivity::class.java
            )
        }
    }

    // Behaves the same as SettingsClickListener; used on the incentive tile when ads are off.
    object RuleClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val staticPage = DataApi.getStaticPage("JiangLi")
            if (staticPage != null && !staticPage.DataUrl.isNullOrEmpty()) {
                ActivityStackManager.startActivityWithExtras(
                    WebViewActivity::class.java,
                    Pair("url", staticPage.DataUrl),
                    Pair("name", staticPage.PageName)
                )
            }
        }
    }

    // Opens AppResource.privacyUrl in WebViewActivity with a fixed page name.
    object PrivacyRuleClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                WebViewActivity::class.java,
                Pair("url", AppResource.privacyUrl),
                Pair("name", "隐私政策")
            )
        }
    }

    // Opens AppResource.privacyAgreementUrl with its own fixed page name.
    object UserRuleClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                WebViewActivity::class.java,
                Pair("url", AppResource.privacyAgreementUrl),
                Pair("name", "用户协议")
            )
        }
    }

    // Opens WithdrawActivity with no extras; it is wired to the exchange row.
    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStackManager.startActivityWithExtras(
                WithdrawActivity::class.java
            )
        }
    }

    // Uses the two-argument isLogin with nulls and posts the reward page index only when it
    // returns true.
    object HighRewardLoginClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (DataApi.isLogin(null, null)) {
                val key = EventNames.getMainPagesChanged()
                val page = MainActivity.rewardPageIndex
                LiveEventBus.get(key, Int::class.javaObjectType).post(page)
            }
        }
    }

    object TljOrderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (DataApi.isLogin()) {
                ActivityStackManager.startActivityWithExtras(
                    TljMyOrderActivity::class.java
                )
            }
        }
    }

    object TljTeamOrderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (DataApi.isLogin()) {
                ActivityStackManager.startActivityWithExtras(
                    TljTeamOrderActivity::class.java
                )
            }
        }
    }

    object TljTeamClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (DataApi.isLogin()) {
                ActivityStackManager.startActivityWithExtras(
                    TljMyTeamActivity::class.java
                )
            }
        }
    }

    object TljInviteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (DataApi.isLogin()) {
                ActivityStackManager.startActivityWithExtras(
                    TljInviteActivity::class.java
                )
            }
        }
    }
}
