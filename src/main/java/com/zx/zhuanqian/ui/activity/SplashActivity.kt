/*
 * Runs the launch screen: it shows a privacy dialog and asks for storage and phone-state
 * permissions, loads the app settings and the news and video categories, then shows a splash ad or
 * a bundled image before moving on to the home page. Control goes from setupContentView to
 * initData to runInitData, which waits for settingsReadyObservable and then starts either the ad
 * waterfall in buildAndRunActions or the image countdown in startTimerWithoutAd. Each ad source is
 * a lambda in pendingActions, and a failing source calls runNextOrTimer, which moves the index
 * kept by AdManager along the list. Shared flags such as adClicked, paused and jumpDone decide
 * when callbacks, the countdown and onResume may call jumpToHome, which acts only once.
 */
package com.zx.zhuanqian.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import com.umeng.analytics.MobclickAgent
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.aspect.annotations.MobclickEvent
import com.zx.common.base.BaseActivity
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.common.utils.doOnCallback
import com.zx.common.utils.iOToMain
import com.zx.common.utils.isNotNull
import com.zx.common.utils.post
import com.zx.common.utils.sendLocalBroadcast
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.NewsApi
import com.zx.zhuanqian.data.db.NewsCategoryDb
import com.zx.zhuanqian.data.db.VideoCategoryDb
import com.zx.zhuanqian.ui.utils.RecyclerButtonLinker
import app.keepalive.KeepAliveManager
import app.common.prompt.ProbeApi
import app.ad.facade.AdFacade
import f.x.a.download.downloadApk
import com.zx.zhuanqian.ui.activity.PermissionHelper
import core.shared.common.permission.PermissionListener
import core.shared.common.permission.PermissionResult
import app.coroutine.PreferenceDelegate
import core.shared.main.launch.open.AppOpenManager
import app.ads.AdManager
import app.ads.GlideManager
import app.ads.NoCheatManager
import app.resource.AppResource
import app.dialog.PrivacyDialog
import app.dorvobex.FloatLinker
import app.dorvobex.TaskTipBar
import app.mine.fragment.BaseMineFragment
import app.order.state.ExplainItem
import app.download.MixUtils
import app.download.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject
import kotlinx.android.synthetic.main.activity_splash.*
import news.iface.enums.SexType
import com.wj.ktutils.startActivity
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

@Route(path = "/ui/activity/splash")
class SplashActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stored through PreferenceDelegate under "show_privacy_dialog", false until the privacy
     * dialog is accepted; once it is true, setupContentView can skip the dialog on later launches.
     */
    var showPrivacyDialog: Boolean by PreferenceDelegate({ "show_privacy_dialog" }, Boolean::class.javaObjectType, false)
    /**
     * Starts true; setupContentView clears it, and onPause and onResume keep it current. The CSJ
     * and GDT callbacks read it so they don't jump to home while the screen is in the background.
     */
    private var paused = true
    private var adClicked = false      // whether user clicked ad
    private var adTimeoutSeconds = 0
    private var url: String? = null    // ad jump url
    /**
     * Set by runInitData once an ad or the countdown has started; only then does the back key call
     * jumpToHome.
     */
    private var pendingSkip = false
    private var jumpDone = false
    /**
     * Set when the own splash has Id 0; the countdown then leaves the skip row hidden.
     */
    private var skipHidden = false
    /**
     * Handle of the running countdown from startSkipCountdown; each place that starts a new one or
     * leaves the screen disposes the old one first.
     */
    private var skipTimer: Disposable? = null
    private var screenWidth = 0
    private var availableHeight = 0
    private var initStarted = false
    private var preloadDone = false
    /**
     * Ad sources in waterfall order, built in buildAndRunActions; runNextOrTimer assumes this list
     * is already set.
     */
    private var pendingActions: ArrayList<() -> Unit>? = null
    /**
     * Index of the first source tried in this run; runNextOrTimer falls back to the countdown when
     * the rotating index comes back to it.
     */
    private var currentActionIndex = 0

    /**
     * Loads news categories: cached lists answer at once and are refreshed from the network
     * once per app run (categoriesRefreshed); without a cache it waits for the network.
     */
    fun loadAdsPlaceholder(): Observable<Boolean> {
        // A SingleSubject gives a single true to whoever subscribes, even when the value arrives
        // before the subscription.
        val subject = SingleSubject.create<Boolean>()
        // A cache found under either key is enough to answer at once.
        if (NewsCategoryDb.selectData("0").isNotEmpty() || NewsCategoryDb.selectData("1").isNotEmpty()) {
            post(Runnable { subject.onSuccess(true) })
            if (!categoriesRefreshed) {
                NewsCategoryDb.getOnlineCategories(SexType.Unknown, false) {

                }
            }
        } else {
            // Passing true here waits for the online result before answering.
            NewsCategoryDb.getOnlineCategories(SexType.Unknown, true) {
                subject.onSuccess(true)
            }
        }
        return subject.toObservable()
    }

    /** Same as [loadAdsPlaceholder] for the video categories. */
    fun createVideoCategoryObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        if (VideoCategoryDb.selectData("0").isNotEmpty() || VideoCategoryDb.selectData("1").isNotEmpty()) {
            post(Runnable { subject.onSuccess(true) })
            if (!categoriesRefreshed) {
                VideoCategoryDb.getOnlineCategories(SexType.Unknown, false) {

                }
            }
        } else {
            VideoCategoryDb.getOnlineCategories(SexType.Unknown, true) {
                subject.onSuccess(true)
            }
        }
        return subject.toObservable()
    }

    fun createCategoriesObservable(): Observable<Boolean> {
        // zipWith emits only after both category streams have emitted, and gives true only if both
        // gave true.
        return loadAdsPlaceholder().zipWith(createVideoCategoryObservable(),
                BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && t2 })
    }

    fun createGlobalSettingObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        // setupContentView sets appSettings to null, so on a normal start this usually waits for
        // getAppSettings; its callback value passes straight through, so a failed load gives
        // false.
        if (DataApi.appSettings.isNotNull()) {
            post(Runnable { subject.onSuccess(true) })
        } else {
            DataApi.getAppSettings { subject.onSuccess(it) }
        }
        return subject.toObservable()
    }

    /**
     * Synchronized and guarded by preloadDone, so ad show callbacks, the own splash and the
     * countdown fallback can all call it and the preload runs once. Until it runs, tv_skip has no
     * click listener.
     */
    @Synchronized
    fun markSplashDoneAndPreload() {
        if (preloadDone) return
        preloadDone = true
        tv_skip?.setOnClickListener(this)
        AdFacade.preloadAds("id_dialog", "id_hone_news_refresh", "id_home_video_refresh")
        NewsApi.preloadRecommand()
    }

    /** jump to home page */
    fun jumpToHome() {
        // jumpDone makes every later call a no-op, so the countdown, ad callbacks, skip clicks,
        // onResume and the back key can race without opening the next screen twice.
        if (jumpDone) return
        jumpDone = true
        // When MixUtils reports no market apps, a fullscreen ad is loaded instead and this
        // activity is not finished here.
        if (!MixUtils.isMarketAppsAvailable()) {
            BaseMineFragment.loadFullscreenAd(true, true)
            return
        }
        // Only when the risk check passes and KeepAliveManager is enabled does the app go to home;
        // otherwise it opens the jump_url page in a web view and finishes. In the first branch
        // nothing more happens while appSettings is null.
        if (NoCheatManager.checkRiskLevel(this) && KeepAliveManager.isEnabled(this)) {
            if (DataApi.appSettings != null) {
                if (DataApi.userId != 0L) {
                    NoCheatManager.checkRisk(this, true, true, false)
                }
                // finish runs in onArrival, so the splash stays until ARouter has reached the home
                // route.
                ARouter.getInstance().build("/ui/activity/home").navigation(this, object :
                        NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
            }
        } else {
            ActivityStackManager.startActivityWithExtras(NoTitleWebviewActivity::class.java, "url" to
                    getString(R.string.jump_url))
            finish()
        }
    }

    /** execute next ad action (waterfall strategy) */
    @Synchronized
    fun runNextOrTimer() {
        // Posted so that SDK callbacks from other threads reach the ad list and the views on the
        // posting thread. Example with 3 sources starting at index 1: the saved index is 2, so
        // source 2 runs and 3 is saved; the next failure wraps 3 to 0, so source 0 runs and 1 is
        // saved; the failure after that finds 1 equal to currentActionIndex and starts the
        // countdown.
        post(Runnable {
            // Wraps the saved index back to the start once it passes the end of the list.
            if (AdManager.loadSplashIndex() >= pendingActions!!.size) {
                AdManager.setSplashIndex(0)
            }
            if (currentActionIndex == AdManager.loadSplashIndex()) {
                startTimerWithoutAd()
            } else {
                pendingActions!![AdManager.loadSplashIndex()]()
                AdManager.setSplashIndex(AdManager.loadSplashIndex() + 1)
            }
        })
    }

    /**
     * Build ad sequence and start execution.
     * Uses waterfall strategy: tries ads sequentially when multiple are enabled.
     */
    fun buildAndRunActions() {
        // Order is CSJ, own, GDT, each added only when its AdManager flag is on; CSJ also needs
        // ttAdManager.
        pendingActions = ArrayList()
        if (AdManager.csjEnabled && AdManager.ttAdManager != null) {
            pendingActions!!.add(csjSplashAction)
        }
        if (AdManager.ownEnabled) {
            pendingActions!!.add(ownSplashAction)
        }
        if (AdManager.ylhEnabled) {
            pendingActions!!.add(gdtSplashAction)
        }
        // The saved index rotates the starting source between calls; an index past the end wraps
        // to 0.
        currentActionIndex = AdManager.loadSplashIndex()
        if (currentActionIndex >= pendingActions!!.size) {
            currentActionIndex = 0
        }
        // The next source is saved before the current one runs, so runNextOrTimer continues from
        // the source after this one.
        AdManager.setSplashIndex(currentActionIndex + 1)
        // With no source enabled the list is empty, 0 < 0 fails, and the bundled image countdown
        // runs instead.
        if (currentActionIndex < pendingActions!!.size) {
            pendingActions!![currentActionIndex]()
        } else {
            startTimerWithoutAd()
        }
    }

    /** 4-second skip countdown (rx.interval based) */
    fun startSkipCountdown(): Disposable {
        // Ticks once a second and stops after 4 ticks, so it ends about 4 seconds after it starts,
        // and it is cut off on ON_DESTROY.
        return Observable.interval(1, TimeUnit.SECONDS)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .iOToMain()
                .take(4)
                .subscribe(Consumer<Long> { `val` ->
                    if (!skipHidden) ll_skip.visibility = View.VISIBLE
                    // The tick value counts 0 to 3, so the label shows 3s, 2s, 1s and 0s.
                    tv_skip.text = String.format(Locale.CHINA, "%ss ", 3 - `val`)
                }, Consumer<Throwable> { it.printStackTrace() }, Action {
                    // After an ad click the user is on another screen; onResume makes the jump
                    // when they come back, so the countdown does not.
                    if (!adClicked) {
                        ll_skip.visibility = View.INVISIBLE
                        jumpToHome()
                    }
                })
    }

    fun runInitData() {
        // The value is false when settings or categories fail to load or take more than 15
        // seconds.
        settingsReadyObservable().bindToLifecycle(this).doOnCallback { ok ->
            val settings = DataApi.appSettings
            if (settings != null && ok) {
                // Stays set for the rest of the process, so later category loads use the cache
                // without refreshing online.
                categoriesRefreshed = true
                // The server switch MaskAd turns all ads off before the check below, which then
                // sends the flow to the bundled image.
                if (settings.showControlInfo.MaskAd) {
                    AdManager.disableAds()
                }
                RecyclerButtonLinker.setGlobalEnabled(settings.showControlInfo.ShowToTop)
                RecyclerButtonLinker.setGlobalSmoothScroll(true)
                TaskTipBar.setEnabled(settings.showControlInfo.ShowTaskTip)
                // The float linker needs ads on and a non-empty h5AdUrl3.
                FloatLinker.setGlobalEnabled(AdManager.adEnabled &&
                        !AppResource.h5AdUrl3.isNullOrEmpty())
                if (AdManager.adEnabled) {
                    buildAndRunActions()
                } else {
                    startTimerWithoutAd()
                }
                pendingSkip = true
                return@doOnCallback
            }
            // On failure no ad or countdown starts and pendingSkip stays false, so the screen
            // stays on the splash.
            ToastUtils.showToast("网络不给力哦，请稍后重试!", 1)
        }
    }

    /**
     * Waits for the settings and the categories; gives false when they are not ready within 15 seconds.
     */
    fun settingsReadyObservable(): Observable<Boolean> {
        // timeout with a fallback emits false when no combined value arrives in 15 seconds, so
        // runInitData always gets an answer.
        return createGlobalSettingObservable()
                .zipWith(createCategoriesObservable(), BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && t2 })
                .timeout(15, TimeUnit.SECONDS, Observable.just(false))
    }

    /** Goes on to the home page once the ad flow has been started. */
    override fun onBackPressedSupport() {
        // Before the ad flow starts, back only closes the screen through the super call.
        if (pendingSkip) {
            jumpToHome()
        }
        super.onBackPressedSupport()
    }

    fun initData() {
        // initStarted makes it run once, even though the privacy path, permission results and
        // onActivityResult can each call it.
        if (initStarted) return
        initStarted = true
        sendLocalBroadcast(null, "event_init_umeng")
        NewsApi.checkNewsValid { runInitData() }
    }

    /** Shows the bundled splash image and counts down to the home page. */
    @IgnoreException
    fun startTimerWithoutAd() {
        // Also wires the tv_skip click and starts the preload.
        markSplashDoneAndPreload()
        // Disposes any countdown an ad source already started, so only one timer runs.
        if (skipTimer != null && !skipTimer!!.isDisposed) {
            skipTimer?.dispose()
        }
        img_gg?.visibility = View.VISIBLE
        skip_bg?.setOnClickListener(this@SplashActivity)
        GlideManager.with(ActivityStackManager.getApplicationContext())
                .load(R.mipmap.flash_img).into(img_gg)
        skipTimer = startSkipCountdown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from another activity re-checks the permissions; initData ignores repeat
        // calls after the first.
        restartIfPermissionsMissing(this) { initData() }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            com.zx.mj.zxrd.R.id.img_gg -> {
                // Only the own splash with a link sets url, so clicks on other images are ignored.
                if (url.isNullOrEmpty()) return
                ll_skip?.visibility = View.GONE
                // Marks the click so the countdown doesn't jump and onResume goes to home when the
                // user returns.
                adClicked = true
                startActivity<WebViewActivity>("url" to url)
            }
            // Either skip view stops the countdown and goes straight on to the home page.
            com.zx.mj.zxrd.R.id.skip_bg, com.zx.mj.zxrd.R.id.tv_skip -> {
                ll_skip?.visibility = View.GONE
                if (skipTimer != null && !skipTimer!!.isDisposed) {
                    skipTimer?.dispose()
                }
                jumpToHome()
            }
        }
    }

    @MobclickEvent("launch_app")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The false argument's meaning is inside ProbeApi.
        ProbeApi.setup(this, false)
        if (MixUtils.isPowerConnected()) {
            MobclickAgent.onEvent(this, "is_charging", MixUtils.getPluggedType().toString())
        }
        // Task already brought to front: only load the settings and finish
        if (0 != intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            DataApi.getAppSettings { finish() }
        } else {
            setupContentView()

            // Without a login prompt the app name is drawn bold with a fixed tagline.
            if (!DataApi.isAskLogin()) {
                tv_appname.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_adddesc.text = "让 信 息 创 造 价 值"
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        paused = true
        // Clears the countdown label while the clicked ad's screen is in front.
        if (adClicked) {
            tv_skip.text = ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from a clicked ad finishes the splash by going to home.
        if (adClicked) {
            tv_skip.text = ""
            jumpToHome()
        }
        MobclickAgent.onResume(this)
        paused = false
    }

    fun setupContentView() {
        setContentView(R.layout.activity_splash)

        AdManager.init(ActivityStackManager.getApplicationContext())
        // Views are live from here, so ad callbacks may jump before the first onResume.
        paused = false

        // Measuring with UNSPECIFIED gives img_btn's natural height before layout. Example: a 1920
        // px high screen with a 300 px bottom image leaves availableHeight 1620, the image size
        // asked of CSJ.
        img_btn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        availableHeight = metrics.heightPixels - img_btn.measuredHeight

        Glide.with(this)
                .asBitmap()
                .load(R.mipmap.splash_logo)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // A logo bitmap wider than 10 px shows the logo and hides the bottom
                        // image; a narrower one shows the bottom image instead.
                        if (resource.width > 10) {
                            runOnUiThread {
                                splash_logo.visibility = View.VISIBLE
                                img_btn.visibility = View.GONE
                            }
                        } else {
                            runOnUiThread {
                                splash_logo.visibility = View.GONE
                                img_btn.visibility = View.VISIBLE
                            }
                        }
                    }
                })

        // Drop cached settings so they are loaded again
        DataApi.appSettings = null

        // Requests the permissions first where the system asks for them at runtime
        fun startInit() {
            if (Build.VERSION.SDK_INT >= 22) {
                restartIfPermissionsMissing(this) { initData() }
            } else {
                initData()
            }
        }
        // A returning user who accepted the dialog and holds all three permissions, or runs below
        // API 22, starts at once; anyone else sees the dialog.
        if (showPrivacyDialog && (Build.VERSION.SDK_INT < 22 || hasAllPermissions(this))) {
            initData()
        } else {
            // While the dialog is open, settings and both category lists are fetched one after
            // another, so loading has started before the user accepts.
            NewsApi.checkNewsValid {
                DataApi.getAppSettings {
                    NewsCategoryDb.getOnlineCategories(SexType.Unknown, true) {
                        VideoCategoryDb.getOnlineCategories(SexType.Unknown, true) {

                        }
                    }
                }
            }
            PrivacyDialog.show {
                // Saving the acceptance first means the next launch can skip the dialog.
                showPrivacyDialog = true
                startInit()
            }
        }
    }

    // -------------- CSJ GDT SPLASH ---------------------

    private val csjSplashAction: () -> Unit = {
        val adId = getString(R.string.csj_ad_splash)
        val adSlot = AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, availableHeight).build()
        val adNative = AdManager.ttAdManager!!.createAdNative(this@SplashActivity)
        adNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // Errors, timeouts and a null ad all pass control to the next source in the waterfall.
            override fun onError(i: Int, s: String?) {
                runNextOrTimer()
            }

            override fun onTimeout() {
                runNextOrTimer()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                if (ad == null) {
                    runNextOrTimer()
                    return
                }
                // From here on the CSJ SDK view covers the screen, so the app's own skip row is
                // hidden.
                AppOpenManager.disableAppOpen(true)
                val splashView = ad.splashView
                ll_skip?.visibility = View.GONE
                layout_frame.addView(splashView)
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(p0: View?, p1: Int) {
                        adClicked = true
                        Mock.mock("click_csj_splash")
                    }

                    override fun onAdShow(p0: View?, p1: Int) {
                        Mock.mock("show_csj_splash")
                        // Posted because the SDK may report the show from another thread.
                        post {
                            markSplashDoneAndPreload()
                        }
                    }

                    override fun onAdSkip() {
                        jumpToHome()
                    }

                    override fun onAdTimeOver() {
                        // After a click or while paused, onResume makes the jump instead.
                        if (!adClicked && !paused) {
                            jumpToHome()
                        }
                    }

                })
            }
        })
    }

    /**
     * The SDK puts the ad in layout_frame and uses skip_bg as its skip view; onADTick then drives
     * the visible label.
     */
    private val gdtSplashAction: () -> Unit = {
        SplashAD(this@SplashActivity, layout_frame, skip_bg,
                getString(R.string.ylh_ad_id),
                getString(R.string.ylh_ad_splash),
                object : SplashADListener {
                    override fun onADClicked() {
                        tv_skip.text = ""
                        Mock.mock("click_gdt_splash")
                        adClicked = true
                    }

                    override fun onADDismissed() {
                        // Same rule as CSJ: no jump after a click or while paused.
                        if (!adClicked && !paused) {
                            jumpToHome()
                        }
                    }

                    override fun onADPresent() {
                        AppOpenManager.disableAppOpen(true)
                        ll_skip?.visibility = View.VISIBLE
                        post { markSplashDoneAndPreload() }
                        Mock.mock("show_gdt_splash")
                    }

                    override fun onADTick(millisUntilFinished: Long) {
                        // Hides the image underneath once the GDT ad is ticking.
                        img_gg?.visibility = View.GONE
                        if (jumpDone) return
                        ll_skip?.visibility = View.VISIBLE
                        // Milliseconds are rounded to whole seconds: 2600 gives 3 and shows "3s";
                        // 1400 gives 1 and jumps home early, showing "1s".
                        val sec = (millisUntilFinished / 1000f).roundToInt()
                        if (sec <= 1 && !adClicked && !paused) {
                            jumpToHome()
                            tv_skip.text = String.format(Locale.getDefault(), "1s ")
                        } else if (sec > 0) {
                            tv_skip.text = String.format(Locale.getDefault(), "%ss ", sec)
                        }
                    }

                    override fun onADExposure() {

                    }

                    override fun onNoAD(adError: AdError?) {
                        // No fill moves on to the next source.
                        runNextOrTimer()
                    }
                }, 0)
    }

    // -------------- OWN SPLASH ---------------------

    /**
     * Shows the app's own splash image, or goes on to the next splash source when none is configured
     */
    private val ownSplashAction: () -> Unit = ownSplash@{
        // Runs before the source is chosen, so the preload and the tv_skip listener are in place
        // even when it moves on to the next source.
        markSplashDoneAndPreload()
        img_gg?.visibility = View.VISIBLE
        val img2: String? = AppResource.splashImageUrl
        val url2: String? = AppResource.splashLinkUrl
        // The first branch needs the ProbeApi service running and both AppResource URLs set;
        // otherwise it falls through to the server splashAdInfo.
        if (ProbeApi.isServiceRunning(ActivityStackManager.getApplicationContext()) && !img2.isNullOrEmpty() && !url2.isNullOrEmpty()) {
            AppOpenManager.disableAppOpen(true)
            GlideManager.with(ActivityStackManager.getApplicationContext())
                    .load(img2)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .into(img_gg)
            img_gg?.setOnClickListener {
                if (adClicked) return@setOnClickListener
                // Links ending in ".apk" are downloaded without marking a click, so the countdown
                // still moves on to home; other links open in a web view and stop the countdown.
                if (url2.endsWith(".apk")) {
                    downloadApk(url2)
                } else {
                    adClicked = true
                    ActivityStackManager.startActivityWithExtras(NoTitleWebviewActivity::class.java, "url" to url2)
                    if (skipTimer != null && !skipTimer!!.isDisposed) {
                        skipTimer?.dispose()
                    }
                }
            }
            skip_bg.setOnClickListener(this@SplashActivity)
            adTimeoutSeconds = 6
            if (skipTimer != null && !skipTimer!!.isDisposed) {
                skipTimer?.dispose()
            }
            skipTimer = startSkipCountdown()
            return@ownSplash
        }
        // Reaching here needs settings loaded, which runInitData checked before building the
        // waterfall.
        val sp = DataApi.appSettings!!
        val hasImage = sp.splashAdInfo != null && !sp.splashAdInfo.LinkUrl.isNullOrEmpty()
                && !sp.splashAdInfo.ImageUrl.isNullOrEmpty()

        // No own splash configured: go on to the next source
        if (!hasImage) {
            runNextOrTimer()
            return@ownSplash
        }

        AppOpenManager.disableAppOpen(true)
        var requestOptions = RequestOptions()
        // skipMemoryCache means every launch loads the image again; on an error the bundled
        // flash_img is shown.
        requestOptions = requestOptions.error(R.mipmap.flash_img)
        requestOptions = requestOptions.skipMemoryCache(true)
        GlideManager.with(ActivityStackManager.getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(DataApi.appSettings!!.splashAdInfo.ImageUrl)
                .into(img_gg)
        url = DataApi.appSettings!!.splashAdInfo.LinkUrl
        // An Id of 0 hides the skip row for the whole countdown and leaves skip_bg without a
        // listener; any other Id makes skip_bg work.
        if (DataApi.appSettings!!.splashAdInfo.Id == 0L) {
            skipHidden = true
            ll_skip.visibility = View.GONE
        } else {
            skip_bg.setOnClickListener(this)
            adTimeoutSeconds = 8
        }
        img_gg?.setOnClickListener {
            if (adClicked) {
                return@setOnClickListener
            }
            // As above, ".apk" links download; other links open InteractiveRewardActivity with the
            // url and the ad Id, mark the click and stop the countdown.
            if (url!!.endsWith(".apk")) {
                downloadApk(url.toString())
            } else {
                adClicked = true
                ActivityStackManager.startActivityWithExtras(InteractiveRewardActivity::class.java, "url" to
                        url, "id" to
                        DataApi.appSettings!!.splashAdInfo.Id.toString())
                if (skipTimer != null && !skipTimer!!.isDisposed) {
                    skipTimer?.dispose()
                }
                Mock.mock("click_own_splashad")
            }
        }
        // Replaces any running countdown with a fresh one, so the own splash gets the full 3s to
        // 0s count.
        if (skipTimer != null && !skipTimer!!.isDisposed) {
            skipTimer?.dispose()
        }
        skipTimer = startSkipCountdown()
    }

    companion object {
        /**
         * Kept in the companion object, so it lasts across activity instances for the life of the
         * process.
         */
        private var categoriesRefreshed = false

        /**
         * Each permission is paired with the text shown when the system says a rationale should be
         * given.
         */
        private val permissionItems = arrayOf(
                ExplainItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要访问您的存储卡，用来临时保存一些数据"),
                ExplainItem(Manifest.permission.READ_PHONE_STATE, "我们需要访问您的手机状态"),
                ExplainItem(Manifest.permission.READ_EXTERNAL_STORAGE, "我们需要访问您的存储卡，用来临时保存一些数据")
        )

        private fun findPermissionMessage(permission: String): String? {
            // Returns null for a permission that is not in the list.
            return permissionItems.firstOrNull { it.permission == permission }?.explanation
        }

        fun hasAllPermissions(activity: FragmentActivity): Boolean {
            val provider = PermissionHelper.with(activity)
            // True only when all three listed permissions are granted.
            return permissionItems.all { provider.isGranted(it.permission) }
        }

        fun restartIfPermissionsMissing(activity: FragmentActivity, callback: () -> Unit) {
            // Requests the same three permissions that hasAllPermissions checks.
            PermissionHelper.with(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(object : PermissionListener {
                        override fun onResult(receipt: PermissionResult): Boolean {
                            // A denial that wants a rationale shows a dialog whose confirm button
                            // starts the whole request again; every other result runs callback
                            // once the receipt is finished, including a denial without a
                            // rationale, so initData still runs.
                            return if (!receipt.granted && receipt.shouldShowRationale) {
                                AlertDialog.Builder(activity)
                                        .setTitle("权限申请")
                                        .setMessage(findPermissionMessage(receipt.name))
                                        .setPositiveButton("确定") { _, _ -> restartIfPermissionsMissing(activity) { callback() } }
                                        .show()
                                false
                            } else {
                                if (receipt.isFinished()) callback()
                                true
                            }
                        }
                    })
        }
    }
}
