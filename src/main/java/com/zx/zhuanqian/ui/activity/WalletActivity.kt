/*
 * Shows the signed-in user's wallet (coin balance, cash balance, the coin-to-cash rate and two
 * record tabs) and turns coins into cash. afertOp wires the views, the rate text and the tab pager
 * once. onResume sends a user with userId 0 to the login route, and otherwise calls
 * loadAccountInfo, which refreshes the balances and stores coinBalance. The exchange branch of
 * onClick reads coinBalance and coinsPerYuan, submits the exchange, and on success reloads the
 * account, shows a result dialog and broadcasts a refresh to the record lists. All view lookups go
 * through getCachedView, so each id is normally searched only once.
 */
package com.zx.zhuanqian.ui.activity

import com.abase.util.AbViewUtil
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.wj.ktutils.AnkoInternals
import com.zx.common.utils.createCallback
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.mode.Category
import app.ads.AdManager
import app.order.state.TitleBarActivity
import app.dialog.NoticeDialog

class WalletActivity : TitleBarActivity(), View.OnClickListener {

    /**
     * Last coin balance stored by a successful loadAccountInfo. It stays 0 until then, so an
     * exchange click before the first load falls into the insufficient-coins branch.
     */
    private var coinBalance: Int = 0

    /**
     * Number of coins worth one yuan. The default 20000 is replaced in afertOp by the GoldToRmb
     * setting when appSettings is present. It sets the exchange unit and the cash amount shown
     * after an exchange.
     */
    private var coinsPerYuan: Int = 20000

    /**
     * Created in afertOp and fed the two record categories; nullable because it does not exist
     * before afertOp runs.
     */
    private var pagerAdapter: app.home.pager.CategoryPagerAdapter? = null

    /**
     * Lazily created by getCachedView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Memoizes findViewById per id. Kotlin's getOrPut treats a stored null as absent, so an id
     * that found no view is searched again on every call rather than cached as missing.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val map = viewCache!!
        return map.getOrPut(resId) { findViewById(resId) }
    }

    override fun setContentView(): Int {
        return R.layout.activity_wallet
    }

    /**
     * Returns right after finish() when not logged in, so no listeners, tabs or texts are set up
     * in that case.
     */
    override fun afertOp() {
        super.afertOp()
        if (!com.zx.zhuanqian.data.DataApi.isLogin(null, null)) {
            this.finish()
            return
        }
        title_content.setTextColor(
            androidx.core.content.ContextCompat.getColor(
                this,
                R.color.text_color,
            ),
        )
        title_content.text = "我的钱包"
        backto_img.setImageResource(R.mipmap.back_icon)
        (getCachedView(R.id.incentive) as android.widget.Button).setOnClickListener(this)
        val jumpCash = getCachedView(R.id.jumpCash) as android.widget.TextView
        val jumpExchange = getCachedView(R.id.jumpExchange) as android.widget.TextView
        jumpCash.setOnClickListener(this)
        jumpExchange.setOnClickListener(this)
        // The incentive-video entry is visible only while ads are enabled.
        if (AdManager.adEnabled) {
            (getCachedView(R.id.incentive) as android.widget.Button?)?.visibility = android.view.View.VISIBLE
        } else {
            (getCachedView(R.id.incentive) as android.widget.Button?)?.visibility = android.view.View.GONE
        }
        // Without appSettings the default rate of 20000 stays and the rate text is left as the
        // layout defines it.
        if (com.zx.zhuanqian.data.DataApi.appSettings != null) {
            this.coinsPerYuan = com.zx.zhuanqian.data.DataApi.appSettings!!.appConfigInfo.GoldToRmb
            val tvRate = getCachedView(R.id.tv_rate_record) as android.widget.TextView
            tvRate.text = "昨日汇率：" + this.coinsPerYuan + "金币=1.00 每晚0点自动兑换"
        }
        // With ads off the tips line is replaced by a text that does not refer to ad rewards.
        if (!AdManager.adEnabled) {
            val tvTips = getCachedView(R.id.tv_rate_tips) as android.widget.TextView
            tvTips.text = "返奖金币会每日递增哦~"
        }
        // The adapter uses the activity's fragment manager and stays empty until setCategories
        // below supplies the tabs.
        pagerAdapter = app.home.pager.CategoryPagerAdapter(supportFragmentManager)
        val viewPager = getCachedView(R.id.view_pager) as androidx.viewpager.widget.ViewPager
        viewPager.adapter = pagerAdapter
        // alignTabIndicators posts its work, so it runs after this method returns, when
        // setupWithViewPager and setCategories have already created the tab views.
        this.alignTabIndicators()
        val tabLayout = getCachedView(R.id.tabLayout) as com.google.android.material.tabs.TabLayout
        tabLayout.setupWithViewPager(getCachedView(R.id.view_pager) as androidx.viewpager.widget.ViewPager)
        // Two tabs: position 0 is the coin record with id "1", and position 1 is the cash record
        // with id "2".
        val list = ArrayList<Category>()
        list.add(Category("1", "金币明细"))
        list.add(Category("2", "现金明细"))
        pagerAdapter!!.setCategories(list)
        // An intent extra "pos1" equal to 1 opens the cash tab. Any other value, or no extra,
        // keeps the coin tab.
        val intExtra = this.intent.getIntExtra("pos1", 0)
        if (intExtra == 1) {
            val viewPager2 = getCachedView(R.id.view_pager) as androidx.viewpager.widget.ViewPager
            viewPager2.currentItem = 1
            // Tab sizes are adjusted again after switching pages so the selected tab keeps the
            // text-width layout.
            this.alignTabIndicators()
            val tabLayout2 = getCachedView(R.id.tabLayout) as com.google.android.material.tabs.TabLayout
            tabLayout2.getTabAt(1)!!.select()
        }
        // The exchange button and the invite link are enabled only for a non-zero userId.
        if (com.zx.zhuanqian.data.DataApi.userId != 0L) {
            (getCachedView(R.id.jumpExchange) as android.widget.TextView).visibility = android.view.View.VISIBLE
            (getCachedView(R.id.invite_vt) as android.widget.TextView?)?.setOnClickListener(InviteVtClickListener)
        }
    }

    /**
     * Also runs after afertOp when the screen first appears, and again on each return, for example
     * after withdrawing or watching a video, so the balances shown are current.
     */
    override fun onResume() {
        super.onResume()
        if (com.zx.zhuanqian.data.DataApi.userId == 0L) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/ui/activity/login")
                .navigation()
            this.finish()
        } else {
            this.loadAccountInfo()
        }
    }

    /**
     * Each branch returns after handling its click. Ids that match no branch are ignored.
     */
    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            com.zx.mj.zxrd.R.id.incentive -> {
                AnkoInternals.internalStartActivity(
                    this,
                    com.zx.zhuanqian.ui.activity.IncentiveVideoActivity::class.java,
                    emptyArray<Pair<String, Any?>>(),
                )
                return
            }
            com.zx.mj.zxrd.R.id.jumpCash -> {
                AnkoInternals.internalStartActivity(
                    this,
                    com.zx.zhuanqian.ui.activity.WithdrawActivity::class.java,
                    emptyArray<Pair<String, Any?>>(),
                )
                return
            }
            // The exchange unit is coins per 0.01 yuan. Example: coinsPerYuan 20000 gives a unit
            // of 200. A rate below 100 gives a unit of 0 and the click does nothing.
            com.zx.mj.zxrd.R.id.jumpExchange -> {
                var exchangeRate = 200
                exchangeRate = this.coinsPerYuan / 100
                if (exchangeRate <= 0) {
                    return
                }
                val currentBalance = this.coinBalance
                // A balance below one unit opens a "not enough coins" dialog. With ads on, the
                // confirm button leads to the video activity; otherwise it leads to reading on the
                // home tab. Both cancel buttons open the invite dialog.
                if (currentBalance < exchangeRate) {
                    if (AdManager.adEnabled) {
                        val noticeDialog = NoticeDialog.create(this)
                        noticeDialog.setTitleText("金币不足")
                        noticeDialog.setDescription("当前金币余额不足，无法兑换\n已为您找到两个赚钱捷径！")
                        noticeDialog.setConfirmButton("视频赚钱", object : NoticeDialog.ConfirmCallback {
                            override fun onConfirm() {
                                AnkoInternals.internalStartActivity(
                                    this@WalletActivity,
                                    com.zx.zhuanqian.ui.activity.IncentiveVideoActivity::class.java,
                                    emptyArray<Pair<String, Any?>>(),
                                )
                                // The wallet closes so that a return from the video screen does
                                // not land on this dialog again.
                                this@WalletActivity.finish()
                            }
                        })
                        noticeDialog.setCancelButton("邀请赚钱", InsufficientCoinsVideoCancelListener)
                        noticeDialog.show()
                        return
                    }
                    val noticeDialog = NoticeDialog.create(this)
                    noticeDialog.setTitleText("金币不足")
                    noticeDialog.setDescription("当前金币余额不足，无法兑换\n已为您找到两个赚钱捷径！")
                    noticeDialog.setConfirmButton("阅读赚钱", object : NoticeDialog.ConfirmCallback {
                        override fun onConfirm() {
                            // Posts the home tab index on the page-change event, then finishes, so
                            // the main screen switches to home.
                            val eventKey = app.events.EventNames.mainPagesChanged
                            val tabIndex = com.zx.zhuanqian.ui.activity.MainActivity.tabIndex.homeTabIndex()
                            com.jeremyliao.liveeventbus.LiveEventBus.get(eventKey, Int::class.javaObjectType).post(tabIndex)
                            this@WalletActivity.finish()
                        }
                    })
                    noticeDialog.setCancelButton("邀请赚钱", InsufficientCoinsReadCancelListener)
                    noticeDialog.show()
                    return
                }
                // Integer division exchanges only whole units. Example: balance 1050 with a unit
                // of 200 gives times 5, so 1000 coins are exchanged and 50 remain.
                val times = currentBalance / exchangeRate
                // The callback receives only a success flag. On failure nothing is shown and the
                // balance is not reloaded.
                com.zx.zhuanqian.data.DataApi.channgeGoldToRmb(
                    exchangeRate * times,
                    this.createCallback() { isSuccessful ->
                        if (isSuccessful) {
                            // Reloads the account so coinBalance and the displayed balances
                            // reflect the coins just spent.
                            loadAccountInfo()
                            // Builds the result dialog with a transparent style; the layout is
                            // inflated separately and attached below.
                            val alertDialog = AlertDialog.Builder(
                                this@WalletActivity,
                                R.style.transparent_dialog,
                            ).create()
                            val inflate = android.view.LayoutInflater.from(this@WalletActivity)
                                .inflate(R.layout.dialog_ad_award_detail, null as android.view.ViewGroup?)
                            (inflate?.findViewById<android.widget.TextView>(R.id.award_title))?.text =
                                "+" + (exchangeRate * times).toFloat() / coinsPerYuan
                            (inflate?.findViewById<android.widget.TextView>(R.id.award_title))?.setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    this,
                                    R.color.theme_color,
                                ),
                            )
                            (inflate?.findViewById<android.widget.TextView>(R.id.tv1))?.text = ""
                            (inflate?.findViewById<android.widget.TextView>(R.id.tv1))?.setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    this,
                                    R.color.text_color,
                                ),
                            )
                            (inflate?.findViewById<android.widget.TextView>(R.id.coins_sum))?.text = "${exchangeRate * times}金币"
                            (inflate?.findViewById<android.widget.TextView>(R.id.tv2))?.text = "兑换成功"
                            (inflate?.findViewById<android.widget.TextView>(R.id.tv2))?.setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    this,
                                    R.color.text_color,
                                ),
                            )
                            // A tap outside the dialog closes it.
                            alertDialog?.setCanceledOnTouchOutside(true)
                            alertDialog?.setView(inflate)
                            val activityRef = this@WalletActivity!!
                            // The dialog and its inflated view are handed to
                            // ShareAdDialogs.showAdDialog; this method does not call show()
                            // itself.
                            app.dialog.share.ShareAdDialogs.showAdDialog(
                                activityRef,
                                alertDialog,
                                inflate,
                            )
                            (inflate?.findViewById<android.widget.TextView>(R.id.tv_cancel))?.setOnClickListener(
                                DismissDialogClickListener(alertDialog),
                            )
                            // A local broadcast tells the record lists in the tabs to reload and
                            // include the new exchange.
                            com.zx.common.utils.ExtensionsUtils.sendLocalBroadcast(
                                this,
                                "refreshRecordListFragment",
                            )
                        }
                    },
                )
                return
            }
            else -> return
        }
    }

    /**
     * Fetches account data and switches between the content and the failure view. A successful
     * call with null userAccountInfo changes nothing. A failed call hides the content and shows
     * failure type 1.
     */
    fun loadAccountInfo() {
        com.zx.zhuanqian.data.DataApi.getUserAccountInfo(
            this.createCallback() { isSuccessful ->
                if (isSuccessful) {
                    if (com.zx.zhuanqian.data.DataApi.userAccountInfo != null) {
                        (getCachedView(R.id.coordinator) as androidx.coordinatorlayout.widget.CoordinatorLayout?)?.visibility =
                            android.view.View.VISIBLE
                        (getCachedView(R.id.failView) as com.zx.zhuanqian.ui.weight.NoDataView?)?.visibility =
                            android.view.View.GONE
                        // The coin balance kept here is what the exchange branch of onClick
                        // divides into units.
                        this.coinBalance = com.zx.zhuanqian.data.DataApi.userAccountInfo!!.UserGoldCoinBalance.toInt()
                        (getCachedView(R.id.balance) as com.chaychan.viewlib.NumberRunningTextView).setContent(coinBalance.toString())
                        // A positive cash balance is shown via AbDoubleTool.saveTwo; zero or
                        // negative is shown as "0.00".
                        if (com.zx.zhuanqian.data.DataApi.userAccountInfo!!.UserBalance > 0.0) {
                            (getCachedView(R.id.totalMoney) as com.chaychan.viewlib.NumberRunningTextView).setContent(com.abase.util.AbDoubleTool.saveTwo(com.zx.zhuanqian.data.DataApi.userAccountInfo!!.UserBalance).toString())
                        } else {
                            (getCachedView(R.id.totalMoney) as com.chaychan.viewlib.NumberRunningTextView).setContent("0.00")
                        }
                        // When total amount, cash and coins are all zero or below, an empty state
                        // of type 5 replaces the content. Tapping it opens the invite dialog and
                        // closes the wallet.
                        if (com.zx.zhuanqian.data.DataApi.userAccountInfo!!.TotalAmount <= 0.0
                            && com.zx.zhuanqian.data.DataApi.userAccountInfo!!.UserBalance <= 0.0
                            && com.zx.zhuanqian.data.DataApi.userAccountInfo!!.UserGoldCoinBalance <= 0L
                        ) {
                            (getCachedView(R.id.coordinator) as androidx.coordinatorlayout.widget.CoordinatorLayout?)?.visibility =
                                android.view.View.GONE
                            (getCachedView(R.id.failView) as com.zx.zhuanqian.ui.weight.NoDataView?)?.visibility =
                                android.view.View.VISIBLE
                            (getCachedView(R.id.failView) as com.zx.zhuanqian.ui.weight.NoDataView?)?.setType(5)
                            (getCachedView(R.id.failView) as com.zx.zhuanqian.ui.weight.NoDataView?)
                                ?.setOnClickListener(object : android.view.View.OnClickListener {
                                    override fun onClick(v: android.view.View?) {
                                        app.download.DialogManager.instance.popupInviteialog()
                                        this@WalletActivity.finish()
                                    }
                                })
                        }
                    }
                } else {
                    (getCachedView(R.id.coordinator) as androidx.coordinatorlayout.widget.CoordinatorLayout?)?.visibility =
                        android.view.View.GONE
                    (getCachedView(R.id.failView) as com.zx.zhuanqian.ui.weight.NoDataView?)?.visibility =
                        android.view.View.VISIBLE
                    (getCachedView(R.id.failView) as com.zx.zhuanqian.ui.weight.NoDataView?)?.setType(1)
                }
            },
        )
    }

    // Shrinks every tab to its text width via the tab view's private "mTextView" field and spaces tabs 60dp apart.
    fun alignTabIndicators() {
        val tabLayout = getCachedView(R.id.tabLayout) as com.google.android.material.tabs.TabLayout
        // Posted so that it runs after the pending layout pass, when the tab text views have real
        // widths.
        tabLayout.post(object : Runnable {
            override fun run() {
                try {
                    val tabLayout2 = getCachedView(R.id.tabLayout) as com.google.android.material.tabs.TabLayout
                    // The first child of the TabLayout is taken as the strip that holds one view
                    // per tab.
                    val slidingTabStrip = tabLayout2.getChildAt(0) as android.widget.LinearLayout
                    val dp60 = AbViewUtil.dp2px(this@WalletActivity, 60.0f)
                    val childCount = slidingTabStrip.childCount
                    var i = 0
                    while (i < childCount) {
                        val tabView = slidingTabStrip.getChildAt(i)
                        // Reads the tab view's private text field by reflection. If the field is
                        // missing, the catch below only logs, and the tabs already processed keep
                        // their new sizes.
                        val mTextViewField = tabView.javaClass.getDeclaredField("mTextView")
                        mTextViewField.isAccessible = true
                        val tv = mTextViewField.get(tabView) as android.widget.TextView
                        tabView.setPadding(0, 0, 0, 0)
                        var width = tv.width
                        // A width of 0 means the text view has not been laid out yet. measure(0,
                        // 0) uses unspecified specs and yields the text's natural width.
                        if (width == 0) {
                            tv.measure(0, 0)
                            width = tv.measuredWidth
                        }
                        val params = tabView.layoutParams as android.widget.LinearLayout.LayoutParams
                        params.width = width
                        // With both margins at 60dp, two neighbouring tabs end up 120dp apart, and
                        // the first tab is inset 60dp from the strip's start.
                        params.leftMargin = dp60
                        params.rightMargin = dp60
                        tabView.layoutParams = params
                        tabView.invalidate()
                        i++
                    }
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Stateless cancel action for the ad-enabled "not enough coins" dialog; it opens the invite
     * dialog.
     */
    private object InsufficientCoinsVideoCancelListener : NoticeDialog.CancelCallback {
        override fun onCancel() {
            app.download.DialogManager.instance.popupInviteialog()
        }
    }

    /**
     * Cancel action for the reading variant of the dialog; it does the same as the video variant.
     */
    private object InsufficientCoinsReadCancelListener : NoticeDialog.CancelCallback {
        override fun onCancel() {
            app.download.DialogManager.instance.popupInviteialog()
        }
    }

    /**
     * Click action for the invite link, which afertOp sets only for a non-zero userId.
     */
    private object InviteVtClickListener : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            app.download.DialogManager.instance.popupInviteialog()
        }
    }

    /**
     * Holds the result dialog so its cancel text can close it. A null dialog makes the click do
     * nothing.
     */
    private class DismissDialogClickListener(
        private val dialog: AlertDialog?,
    ) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            dialog?.cancel()
        }
    }
}
