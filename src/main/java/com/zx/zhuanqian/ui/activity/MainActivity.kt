/*
 * Hosts the app's main screen: a bottom navigation bar of eight tabs, each tied to a fragment,
 * with the companion's tabEnabled array deciding which tabs show and can be selected. onCreate
 * picks the first enabled tab, loads every fragment at once, wires the bar and the event bus, and
 * may open a welcome, login or server-driven popup. A tab change flows from the navigation
 * controller into onSelected, which shows the fragment, refuses the fifth and sixth tabs without a
 * user and tells the tab refresher. Other screens switch tabs by posting a position on
 * EventNames.switchMainTab, which bindViewModels turns back into setSelect. The companion shares
 * tab positions, flags and the shown tab with the rest of the app through many getters and
 * TabIndex.
 */
package com.zx.zhuanqian.ui.activity

import com.wj.ktutils.AnkoInternals
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.abase.global.GlideApp
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.createCallback
import com.zx.common.utils.dpToPxFloatDefault
import com.zx.common.utils.emptyArrayMap
import com.zx.common.utils.screenWidth
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.utils.RecyclerButtonLinker
import com.zx.zhuanqian.ui.weight.CustomTabView

import app.ui.fragment.BaseFragment2 as BaseFragment
import app.coroutine.PreferenceDelegate
import app.ads.AdManager
import app.resource.AppResource
import app.events.EventNames
import app.core.main.pages.home.HomeFragment
import app.shop.viewmodel.TljFragment
import app.fragment.RefreshListFragment as FloatTaskFragment
import app.shortvideo.feed.ShortVideoTabFragment
import app.walk.WalkFragment
import app.order.state.ExitConfirmActivity
import app.dorvobex.FloatLinker
import app.dorvobex.TaskTipBar
import app.channel.ChannelFragment
import app.mine.fragment.MineFragment2
import app.mine.fragment.WebViewFragment
import app.dialog.NewerRedPackageDialog
import app.core.main.ui.navigation.LaunchGuide
import app.dialog.share.BottomTabRefresher
import app.feed.IntCounterViewModel
import app.download.DialogManager
import app.download.AppPrefs
import app.download.ToastUtils
import app.enums.PageSource
import app.enums.RenderType
import com.gyf.immersionbar.ImmersionBar as h_2

import kotlinx.android.synthetic.main.activity_main.*

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

import java.util.ArrayList

import kotlin.collections.arrayListOf

/**
 * Registered with ARouter under this path, so other screens reach it through
 * ARouter.build(path).navigation() rather than an explicit Intent.
 */
@Route(path = "/ui/activity/home")
class MainActivity : ExitConfirmActivity(), me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener, Observer<Int> {

    /**
     * Read only in onSelected: if it is running when a tab changes, it is cancelled, set back to
     * null and the affected icon image is reset.
     */
    private var iconAnimator: ValueAnimator? = null
    /**
     * Epoch milliseconds of the last click on the floating button; the FloatLinker filter hides
     * the button until five minutes after it, and the initial 0 lets the first check pass.
     */
    private var lastPromptTime: Long = 0
    // the preference key is read once, when the activity is created
    private var loginEver: Boolean by PreferenceDelegate(
        AppPrefs.loginEverKey.let { key -> { key } },
        Boolean::class.javaObjectType,
        false
    )
    /**
     * Cleared by showPopupWindow when the server has nothing displayable for the home page, so
     * initContent does not ask again while this activity lives.
     */
    private var homePagePending = true
    /**
     * Same rule for the personal center; onSelected asks for that popup only while this is still
     * true.
     */
    private var personalPending = true
    /**
     * True only when both strings are non-empty; when false, selectTab is never told to refresh
     * and onRepeat does nothing.
     */
    private val hasFreshTab by lazy {
        !getString(R.string.page_name3).isNullOrEmpty() &&
                !getString(R.string.fresh_name).isNullOrEmpty()
    }
    /**
     * Starts at homeTab (1) and is replaced in restoreSelectedTab by the first enabled position;
     * it is also the fallback when a requested tab is disabled or refused for lack of login.
     */
    private var currentPage = homeTab
    /**
     * Filled by buildTabItem in build order, so index n holds the view for tab position n;
     * onSelected indexes into it, so the navigation controller must be built first.
     */
    private val tabItems = ArrayList<BaseTabItem>()
    /**
     * Builds the eight tab views in position order 0 to 7, which must match the companion
     * positions because fragments and tabEnabled use the same numbers.
     */
    private val navigationController by lazy {
        val newItems = arrayListOf(
            buildTabItem(
                R.mipmap.home_w_,
                R.mipmap.home_w,
                getString(R.string.page_name_w)
            ),
            buildTabItem(
                R.mipmap.home0_,
                R.mipmap.home0,
                getString(R.string.page_name1)
            ),
            buildTabItem(
                R.mipmap.home1_,
                R.mipmap.home1,
                getString(R.string.page_name2)
            ),
            buildTabItem(
                R.mipmap.home2_,
                R.mipmap.home2,
                getString(R.string.page_name3)
            ),
            buildTabItem(
                R.mipmap.home_s_,
                R.mipmap.home_s,
                getString(R.string.page_name4)
            ),
            buildTabItem(
                R.mipmap.home_f_,
                R.mipmap.home_f,
                getString(R.string.page_name4)
            ),
            buildTabItem(
                R.mipmap.home3_,
                R.mipmap.home3,
                getString(R.string.page_name5)
            ),
            buildTabItem(
                R.mipmap.home4_,
                R.mipmap.home4,
                getString(R.string.page_name6)
            )
        )
        // Disabled tabs are hidden rather than left out, so the positions of the tabs after them
        // do not shift.
        for (index in 0 until newItems.size) {
            if (!isTabEnabled(index)) {
                newItems[index].visibility = View.GONE
            }
        }
        // navigation comes from the activity_main layout, so this lazy value must not be touched
        // before setContentView.
        val builder = navigation.custom()
        for (item in newItems) {
            builder.addItem(item)

            // Each title is set to 13sp after the item is added to the builder.
            item.findViewById<TextView>(R.id.title)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        builder.build()
    }
    /**
     * Its first access forces the navigation controller to be built, and it works on the same
     * tabItems list.
     */
    private val pagerAdapter by lazy {
        BottomTabRefresher(navigationController, tabItems)
    }
    /**
     * Keyed by tab position; loadFragments hands the values to the base activity in the map's
     * iteration order.
     */
    private val fragmentMap by lazy {
        emptyArrayMap<Int, BaseFragment>().apply {
            put(lastTab, HomeFragment())
            put(
                homeTab, TljFragment.newInstance(
                    2
                )
            )
            put(
                secondTab, TljFragment.newInstance(
                    1
                )
            )
            put(
                thirdTab,
                ShortVideoTabFragment()
            )
            put(
                fifthTab,
                WalkFragment()
            )
            // Each web tab receives its own position under "index", so one fragment class can
            // serve both the fourth and the sixth tab.
            put(fourthTab, WebViewFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", fourthTab)
                }
            })
            put(sixthTab, WebViewFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", sixthTab)
                }
            })
            // Decided once, on first access: ChannelFragment when DataApi.isAskLogin() is true,
            // otherwise MineFragment2; a later change of that flag has no effect on this activity.
            put(
                personalTab,
                if (DataApi.isAskLogin())
                    ChannelFragment.createFragment(1)
                else
                    MineFragment2()
            )
        }
    }
    /**
     * Scoped to this activity; its intLiveData drives the message dot on the personal tab through
     * onChanged.
     */
    private val taskViewModel by lazy {
        ViewModelProviders.of(this).get(IntCounterViewModel::class.java)
    }

    /**
     * Acts only for a guest (userId 0) who has never logged in: the new-user dialog is shown, and
     * a true result in its callback opens the login screen with TYPE_DELAYED_ACTION as caller
     * type.
     */
    private fun requestLoginIfNeeded() {
        if (DataApi.userId == 0L && !loginEver)
            NewerRedPackageDialog.showNewerRedPackage(this, createCallback {
                if (it)
                    ARouter.getInstance()
                        .build("/ui/activity/login")
                        .withInt("callerType", LoginActivity.TYPE_DELAYED_ACTION)
                        .navigation()
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated activity does not rebuild its fragments from saved state; it restarts from
        // the splash screen, finishes itself and returns before any setup.
        if (savedInstanceState != null) {
            AnkoInternals.internalStartActivity(
                this, SplashActivity::class.java, arrayOf<Pair<String, Any?>>()
            )
            finish()
            return
        }

        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_main)
        // Must run before initContent, because loadFragments and the first setSelect both use
        // currentPage.
        restoreSelectedTab()
        initContent()

        // TaskTipBar and FloatLinker both get FloatTaskFragment here; their filters and click
        // action are set in onResume.
        TaskTipBar
            .getInstance(this)
            .setFragmentClass(FloatTaskFragment::class.java)

        FloatLinker
            .getInstance(this)
            .setFragmentClass(FloatTaskFragment::class.java)

        RecyclerButtonLinker.getOrCreate(this)
    }

    /**
     * Without a shopping URL the shopping tab (position 4) is switched off in the shared array,
     * which stays off for the rest of the process. With the default flags the loop stops at
     * position 1; if every flag is false, currentPage keeps homeTab.
     */
    private fun restoreSelectedTab() {
        if (WebViewFragment.shoppingUrl.isNullOrEmpty()) {
            tabEnabled[fourthTab] = false
        }

        for (index in tabEnabled.indices) {
            if (tabEnabled[index]) {
                currentPage = index
                break
            }
        }
    }

    /**
     * Stores the new intent so that onResume reads the "from" extra of the latest launch, not the
     * first one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The check runs on each resume, so it repeats for as long as the current intent carries
        // this extra.
        if (intent.getStringExtra("from") == "newerRegisterSuccess") {
            showPopupWindow(this, PageSource.NewBie)
        }
        // This filter always returns false.
        TaskTipBar
            .getInstance(this)
            .setFilter { taskFloatLinker, fragment ->
                false
            }

        // Shows the floating button only when more than 300000 ms have passed since the last click
        // and h5AdUrl3 is non-empty; a click at minute 0 hides it at minute 4 and shows it again
        // at minute 6.
        FloatLinker
            .getInstance(this)
            .setFilter { taskFloatLinker, fragment ->
                if (
                    System.currentTimeMillis() - lastPromptTime > 5 * 60 * 1000 &&
                    !AppResource.h5AdUrl3.isNullOrEmpty()
                ) {
                    true
                } else {
                    false
                }
            }

        // The click opens InteractiveRewardActivity with the ad URL, the id from idForUrl as a
        // string, and a title, then records the time that restarts the five-minute wait.
        FloatLinker
            .getInstance(this)
            .setOnClickAction {
                AppResource.apply {
                    AnkoInternals.internalStartActivity(
                        this@MainActivity,
                        InteractiveRewardActivity::class.java,
                        arrayOf(
                            "url" to h5AdUrl3,
                            "id" to idForUrl(
                                h5AdUrl3
                            ).toString(),
                            "title" to "点击领金币"
                        )
                    )
                }
                lastPromptTime = System.currentTimeMillis()
            }

        // Applied again on each resume: white status bar with dark text, transparent navigation
        // bar with dark icons; init() puts the settings into effect.
        val bar = h_2.with(this)
        bar.statusBarColor(R.color.white, 1f)
        bar.statusBarDarkFont(true, 1f)
        bar.navigationBarColor(R.color.transparent)
        bar.navigationBarDarkIcon(true, 1f)
        bar.init()
    }

    /**
     * Called by the navigation controller on each tab change with the new and previous positions;
     * it is synchronized on the activity.
     */
    @IgnoreException
    @Synchronized
    override fun onSelected(index: Int, old: Int) {
        val animator = iconAnimator
        if (animator != null && animator.isRunning) {
            animator.cancel()
            iconAnimator = null
            // The icon view of the new tab gets home3_ when the tab left is the sixth tab, or
            // home4_ when it is the personal tab.
            val icon = tabItems[index].findViewById<View>(com.wjabase.R.id.icon) as ImageView
            if (old == sixthTab) {
                icon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.home3_))
            } else if (old == personalTab) {
                icon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.home4_))
            }
        }
        // The previous title goes back to normal weight and the new one becomes bold.
        tabItems[old].findViewById<TextView>(R.id.title).typeface =
            Typeface.defaultFromStyle(Typeface.NORMAL)
        tabItems[index].findViewById<TextView>(R.id.title).typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)

        // the fifth and sixth tabs need a logged in user
        if (fifthTab > index || sixthTab < index || DataApi.userId != 0L) {
            // Example: index 5 with userId 0 fails all three tests and goes to the else branch,
            // while index 4 passes because fifthTab (5) is greater than 4.
            fragmentMap[index]?.let { showHideFragment(it) }
            // Recorded in the companion so that currentPage() and TabIndex.currentTab() report the
            // tab in front.
            shownTab = index
            if (personalPending && DataApi.userId != 0L && index == personalTab) {
                showPopupWindow(this, PageSource.PersonalCenter)
            }
        } else {
            // The refused tab is undone by posting a position on switchMainTab: coming from
            // position 3 or higher the bar returns to currentPage, otherwise to old; from tab 2 it
            // goes back to 2, from tab 6 to currentPage.
            ToastUtils.showToast("请先登录")
            ARouter.getInstance().build("/ui/activity/login").navigation()
            com.jeremyliao.liveeventbus.LiveEventBus.get(EventNames.switchMainTab, Int::class.javaObjectType)
                .post(if (old >= thirdTab) currentPage else old)
        }
        // Runs in both branches; the first argument is true only for positions 0 to 3, and only
        // when hasFreshTab holds.
        pagerAdapter.selectTab(index < fourthTab && hasFreshTab, index, old)
    }

    private fun loadFragments() {
        // Every fragment is handed over at once, with currentPage as the one to show first.
        loadMultipleRootFragment(
            R.id.llContainer,
            currentPage,
            *fragmentMap.toList().map { it.second }.toTypedArray()
        )
    }

    private fun initContent() {
        // Fragments are loaded and the listeners attached before any dialog or setSelect below.
        loadFragments()
        attachNavigationListener()
        observeTaskState()
        bindViewModels()

        // On a first launch startup popups are disabled for the whole process, since the flag
        // lives in the companion; otherwise they are enabled and the guest login prompt may
        // appear.
        if (!isFirstLaunch()) {
            startupPopupEnabled = true
            requestLoginIfNeeded()
        } else {
            startupPopupEnabled = false
        }

        // A not-yet-awarded new user with a positive RewardAmount gets the welcome dialog instead
        // of the home-page popup: the flag is cleared and the method returns after selecting the
        // tab.
        if (startupPopupEnabled && DataApi.newUserInfoReady && DataApi.userBaseInfo != null &&
            !DataApi.userBaseInfo!!.IsAward && DataApi.userBaseInfo!!.RewardAmount > 0) {
            startupPopupEnabled = false
            showWelcomeDialog(this, DataApi.userBaseInfo!!.RewardAmount)
            navigationController.setSelect(currentPage)
            pagerAdapter.selectTab(currentPage < fourthTab && hasFreshTab, currentPage)
            return
        }
        // The home-page popup is requested only when popups are enabled, the home page is still
        // pending and user info exists.
        if (startupPopupEnabled && homePagePending && DataApi.userBaseInfo != null) {
            showPopupWindow(this, PageSource.HomePage)
        }
        // Selects the starting tab and tells the refresher, with the same rule as onSelected for
        // the first argument.
        navigationController.setSelect(currentPage)
        pagerAdapter.selectTab(currentPage < fourthTab && hasFreshTab, currentPage)
    }

    private fun attachNavigationListener() {
        navigationController.addTabItemSelectedListener(this)
    }

    /**
     * Tapping the selected tab again starts a refresh for positions 0 to 3 when hasFreshTab holds;
     * a false on "fresh_cur_main_page" stops it.
     */
    override fun onRepeat(index: Int) {
        if (index < fourthTab && hasFreshTab) {
            pagerAdapter.startRefresh()
        }
    }

    private fun observeTaskState() {
        taskViewModel.intLiveData.observe(this, this)
    }

    /**
     * A positive count shows the dot on the personal tab, zero or a negative count removes it, and
     * null is ignored.
     */
    override fun onChanged(integer: Int?) {
        if (integer == null) return
        if (integer > 0) {
            navigationController.setHasMessage(personalTab, true)
        } else {
            navigationController.setHasMessage(personalTab, false)
        }
    }

    private fun bindViewModels() {
        // Any screen can switch tabs by posting a position here; a disabled position falls back to
        // currentPage. Both observers follow the activity's lifecycle.
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventNames.switchMainTab, Int::class.javaObjectType)
            .observe(this, Observer {
                if (it != null) {
                    if (!isTabEnabled(it)) {
                        navigationController?.setSelect(currentPage)
                    } else {
                        navigationController?.setSelect(it)
                    }
                }
            })

        // Only false stops the refresh; true and null are ignored.
        com.jeremyliao.liveeventbus.LiveEventBus.get("fresh_cur_main_page", Boolean::class.javaObjectType)
            .observe(this, Observer {
                if (it != null && !it) {
                    pagerAdapter?.stopRefresh()
                }
            })
    }

    private fun isFirstLaunch(): Boolean {
        // Its result decides in initContent whether startup popups and the login prompt are
        // allowed.
        return LaunchGuide.check(this, false)
    }

    @SuppressLint("InflateParams")
    private fun showPopupWindow(context: Context, d: PageSource): Boolean {

        try {
            val dialog: AlertDialog =
                AlertDialog.Builder(context, R.style.transparent_dialog).create()
            val b: View = LayoutInflater.from(context).inflate(
                R.layout.dialog_base,
                null
            )

            DataApi.getPopWindowV2(d, createCallback {
                // imageUrl holds LinkUrl, the web address opened on click; gameName holds PathUrl,
                // the name of a screen; picUrl holds ImageUrl, the picture shown.
                val imageUrl = it.LinkUrl
                val gameName = it.PathUrl
                val picUrl = it.ImageUrl
                it.Category
                it.Remark
                val showTitle = it.Title
                val kind = it.Category
                // An H5 popup needs both a picture and a link; otherwise the Native check below is
                // tried.
                if (kind === RenderType.ProupH5 && !picUrl.isNullOrEmpty() &&
                    !imageUrl.isNullOrEmpty()
                ) {
                    // The close button appears only once the picture is ready, and a failed load
                    // cancels the dialog; returning false lets Glide go on with its default
                    // handling.
                    GlideApp
                        .with(b.findViewById<View>(R.id.iv) as ImageView)
                        .asDrawable()
                        .load(picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                drawable: Drawable?,
                                o: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                val iv_del =
                                    b.findViewById<View>(R.id.iv_del) as ImageView
                                iv_del.visibility = View.VISIBLE
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                dialog.cancel()
                                return false
                            }
                        })
                        .into(imageTargetFor(b.findViewById<View>(R.id.iv) as ImageView))

                    b.findViewById<View>(R.id.iv)
                        .setOnClickListener {
                            // The dialog is closed first; the page title is passed as "name" only
                            // when Title is non-empty.
                            dialog.cancel()
                            if (showTitle.isNullOrEmpty()) {
                                AnkoInternals.internalStartActivity(
                                    this@MainActivity,
                                    WebViewActivity::class.java,
                                    arrayOf("url" to imageUrl)
                                )
                            } else {
                                AnkoInternals.internalStartActivity(
                                    this@MainActivity,
                                    WebViewActivity::class.java,
                                    arrayOf("url" to imageUrl, "name" to showTitle)
                                )
                            }
                        }
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setView(b)
                    val iv_del =
                        b.findViewById<View>(R.id.iv_del) as ImageView
                    iv_del.setOnClickListener {
                        dialog.cancel()
                    }
                    // The dialog is shown at once, while the picture may still be loading.
                    dialog.show()
                } else if (it.Category === RenderType.Native && !picUrl.isNullOrEmpty() &&
                    !gameName.isNullOrEmpty()
                ) {
                    // Same loading rules as the H5 popup: close button on success, dialog
                    // cancelled on failure.
                    GlideApp
                        .with(b.findViewById<View>(R.id.iv) as ImageView)
                        .asDrawable()
                        .load(picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                drawable: Drawable?,
                                o: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                val iv_del =
                                    b.findViewById<View>(R.id.iv_del) as ImageView
                                iv_del.visibility = View.VISIBLE
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                dialog.cancel()
                                return false
                            }
                        })
                        .into(imageTargetFor(b.findViewById<View>(R.id.iv) as ImageView))

                    b.findViewById<View>(R.id.iv)
                        .setOnClickListener {
                            dialog.cancel()
                            // PathUrl picks the destination; HomePage, PersonalCenter and
                            // TaskCenter post positions 1, 7 and 6 on switchMainTab, so
                            // bindViewModels does the switch and falls back to currentPage when
                            // that tab is disabled.
                            when (gameName) {
                                "HowMuchMoney" -> AnkoInternals.internalStartActivity(
                                    this@MainActivity,
                                    IncentiveVideoActivity::class.java,
                                    arrayOf<Pair<String, Any?>>()
                                )
                                "GameCenter" -> {
                                }
                                "WalletActivity" -> AnkoInternals.internalStartActivity(
                                    this@MainActivity,
                                    WalletActivity::class.java,
                                    arrayOf<Pair<String, Any?>>()
                                )
                                "InviteFriend" -> DialogManager.popupInviteialog()
                                "HighPriceTask" -> {
                                }
                                "HomePage" -> {
                                    val eventKey: String = EventNames.switchMainTab
                                    com.jeremyliao.liveeventbus.LiveEventBus.get(eventKey, Int::class.javaObjectType).post(homeTab)
                                }
                                "FreeNovel" -> AnkoInternals.internalStartActivity(
                                    this@MainActivity,
                                    ReaderActivity::class.java,
                                    arrayOf("url" to AppResource.free_novel_url, "title" to "免费小说")
                                )
                                "WithdrawActivity" -> AnkoInternals.internalStartActivity(
                                    this@MainActivity,
                                    WithdrawActivity::class.java,
                                    arrayOf<Pair<String, Any?>>()
                                )
                                "PersonalCenter" -> {
                                    val eventKey: String = EventNames.switchMainTab
                                    com.jeremyliao.liveeventbus.LiveEventBus.get(eventKey, Int::class.javaObjectType).post(personalTab)
                                }
                                "TaskCenter" -> {
                                    val eventKey: String = EventNames.switchMainTab
                                    com.jeremyliao.liveeventbus.LiveEventBus.get(eventKey, Int::class.javaObjectType).post(sixthTab)
                                }
                            }
                        }
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setView(b)
                    val iv_del =
                        b.findViewById<View>(R.id.iv_del) as ImageView
                    iv_del.setOnClickListener {
                        dialog.cancel()
                    }
                    dialog.show()
                } else {
                    // Nothing displayable for this source: the pending flag for the home page or
                    // personal center is cleared so it is not requested again; other sources
                    // change nothing.
                    when (d) {
                        PageSource.HomePage -> homePagePending = false
                        PageSource.PersonalCenter -> personalPending = false
                        else -> Unit
                    }
                }
            })
            return true
        } catch (e: Exception) {
        }
        return false
    }

    @SuppressLint("InflateParams")
    private fun showWelcomeDialog(context: Context, coins: Int): Boolean {
        try {
            val dialog: AlertDialog =
                AlertDialog.Builder(context, R.style.transparent_dialog).create()
            val b: View = LayoutInflater.from(context).inflate(
                R.layout.dialog_welcome,
                null
            )
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(b)

            val goldText = b.findViewById<View>(R.id.gold_coins) as TextView
            goldText.setText(coins.toString())

            val getImg = b.findViewById<View>(R.id.iv_get) as ImageView
            getImg.setOnClickListener {
                // A tap that ToastUtils.isFastClick reports as too quick is ignored, and the
                // dialog stays open.
                if (!ToastUtils.isFastClick()) {
                    dialog.cancel()
                }
            }

            val iv_delete = b.findViewById<View>(R.id.iv_delete) as ImageView
            iv_delete.setOnClickListener {
                dialog.cancel()
            }

            dialog.show()
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun isTabEnabled(index: Int): Boolean {
        // Reads the shared companion flags; index must lie in 0 to 7 or the array access throws.
        return tabEnabled[index]
    }

    private fun buildTabItem(
        @DrawableRes resId: Int,
        @DrawableRes selectedResId: Int,
        title: String
    ): BaseTabItem {
        // Creates a tab view with unselected and selected icons, gray text and the tabselector
        // color when checked, and appends it to tabItems, so the call order fixes the tab
        // position.
        return CustomTabView(this)
            .apply {
                setBackgroundColor(Color.TRANSPARENT)
                setTabItemResource(resId, selectedResId, title)
                setTextDefaultColor(Color.GRAY)
                setTextCheckedColor(
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.tabselector
                    )
                )

                // The messages view may be absent and is handled by the safe call; the oval view
                // is expected to exist.
                findViewById<View>(R.id.messages)?.run {
                    setBackgroundColor(Color.TRANSPARENT)
                }

                // Shrinks the message dot to 5dp by 5dp.
                findViewById<View>(R.id.oval).run {
                    layoutParams = layoutParams.also {
                        it.height = dpToPxFloatDefault(5f)
                        it.width = dpToPxFloatDefault(5f)
                    }
                }

                tabItems.add(this)
            }
    }

    // scales the loaded image to four fifths of the screen width, keeping its aspect ratio
    private fun imageTargetFor(target: ImageView): ImageViewTarget<Drawable> {
        return object : ImageViewTarget<Drawable>(target) {
            override fun setResource(resource: Drawable?) {
                if (resource == null) return
                val intrinsicWidth = resource.intrinsicWidth
                val intrinsicHeight = resource.intrinsicHeight
                val width = screenWidth()
                val layoutParams = view.layoutParams
                // Integer arithmetic; on a 1080px screen the width is 864, and a 600 by 400 image
                // gets 864 * 400 / 600 = 576 as height.
                layoutParams.width = width * 4 / 5
                layoutParams.height = layoutParams.width * intrinsicHeight / intrinsicWidth
                view.layoutParams = layoutParams
                view.setImageDrawable(resource)
            }
        }
    }

    /** The tab positions and flags as the tab refresher, the web tabs and the risk checks read them. */
    object TabIndex {
        val firstIndex get() = lastTab
        val secondIndex get() = homeTab
        val thirdIndex get() = secondTab
        val fourthIndex get() = thirdTab
        val tabCount get() = tabEnabled.size
        fun tabStates() = tabEnabled
        fun homeTabIndex() = homeTab
        fun personalTabIndex() = personalTab
        fun shoppingTabIndex() = fourthTab
        fun currentTab() = shownTab
        /**
         * Writes into the shared flags, which affect later selection checks; visibility in an
         * already built navigation bar stays as it was set when the bar was built.
         */
        operator fun set(index: Int, enabled: Boolean) {
            tabEnabled[index] = enabled
        }
    }

    companion object {
        // tab positions in the bottom navigation
        var lastTab = 0
            private set
        var homeTab = 1
            private set
        var secondTab = 2
            private set
        var thirdTab = 3
            private set
        var fourthTab = 4
            private set
        var fifthTab = 5
            private set
        var sixthTab = 6
            private set
        var personalTab = 7
            private set

        /**
         * Lives in the companion, so it outlasts this activity; initContent sets it and clears it
         * after the welcome dialog.
         */
        private var startupPopupEnabled = true

        /** The tab shown last, for the screens that ask which tab is in front. */
        private var shownTab = homeTab

        // The tab positions under the names other screens read them by.
        val tabIndex get() = TabIndex
        val personalTabIndex get() = personalTab
        val homeTabIndex get() = homeTab
        val defaultPageIndex get() = homeTab
        val articleTab get() = lastTab
        val videoTab get() = secondTab
        val videoPageIndex get() = secondTab
        /**
         * Reads the flag at each access, so it reflects later changes made through TabIndex.set or
         * restoreSelectedTab.
         */
        val videoPageEnabled get() = tabEnabled[secondTab]
        val shortVideoTab get() = thirdTab
        val rewardPageIndex get() = sixthTab
        fun tabEnabled() = tabEnabled
        fun pageFlags() = tabEnabled
        fun currentPage() = shownTab
        fun realPos() = personalTab
        fun getNewsTab() = lastTab
        fun newsTabIndex() = lastTab
        fun function() = lastTab
        fun getVideoTabIndex() = secondTab
        fun videoTabIndex() = secondTab
        fun recommend() = secondTab
        fun shortVideoTabIndex() = thirdTab
        fun small_video() = thirdTab
        fun shop() = fourthTab
        fun welfare() = fifthTab
        fun getTaskTabIndex() = sixthTab
        fun lottery() = sixthTab
        fun oppoHiddenTabIndex() = sixthTab
        fun coupon() = homeTab

        /**
         * One flag per tab position; by default positions 0 and 5 are off. It is shared
         * process-wide, read by isTabEnabled, and written by restoreSelectedTab and TabIndex.set.
         */
        var tabEnabled = arrayOf(false, true, true, true, true, false, true, true)
            private set

        /**
         * True only when the homeTab and sixthTab flags are both off and AdManager.adEnabled is
         * false; with the default flags it is false.
         */
        fun isHomeTabsDisabled(): Boolean =
            !tabEnabled[homeTab] && !tabEnabled[sixthTab] && !AdManager.adEnabled
    }

}
