/*
 * Drives the app's ad set-up end to end under Robolectric: AdManager.init as the splash calls it,
 * then feeds, banners, dialogs, the splash and full-screen ads through real activities and
 * fragments, served by the replacement server. Much of the state involved sits in process-wide
 * singletons (the repository cache, the slot registry, the removed-ad database, show counters and
 * static flags), so initWithOwnAdsCached clears them, partly by reflection, to act like a fresh
 * install. Nearly every step finishes on the main looper, so each test idles it and sleeps in
 * short steps, through until, idleUntil or a local loop, before it asserts.
 */
package app.ads

import android.app.Activity
import android.Manifest
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ad.feed.FeedAdRepository
import app.common.prompt.ShadowProbeApi
import app.fragment.RefreshListFragment
import app.model.GetH5AdRsp
import app.news.feed.NewsCategoryFragment
import app.ui.fragment.BaseFragment2Test
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.LocalRewardSystem
import com.zx.zhuanqian.data.until
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity
import com.zx.zhuanqian.ui.activity.SplashActivity
import com.zx.zhuanqian.ui.activity.WithdrawActivity
import com.zx.zhuanqian.ui.activity.WebViewActivity
import com.zx.zhuanqian.ui.activity.idleUntil
import com.zx.zhuanqian.ui.activity.logInOnline
import news.iface.enums.NewsCategoryType
import news.iface.enums.SexType
import news.iface.models.NewsRow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zx.zhuanqian.data.db.NewsCategoryDb
import com.zx.zhuanqian.data.db.RemovedAdDb
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ad.banner.AdBannerView
import app.ad.facade.AdFacade
import app.mine.fragment.BaseMineFragment
import app.factory.DataItem
import app.factory.Item
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.page.own.OwnAdData
import app.ad.repository.own.OwnAdRepository
import com.zx.common.business.ad.repository.api.AbsAdRepository
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.serverModeLoggedOut
import com.zx.zhuanqian.data.useApp
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ad.display.control.AdManager as Ads
import ad.display.control.AdSlotConfig

/** The ad set-up the splash runs, the server's own and H5 ads in the news feed, the click and risk guards, the personal centre's banner, the dialog, detail three-image, splash and full-screen ads. */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Waits at most 50 rounds of idling plus 20 ms; if no list arrives, the !! fails the test.
     */
    private fun feedOnce(items: List<Item>, id: String = "id_hone_news_refresh"): List<Item> {
        var result: List<Item>? = null
        AdFacade.loadFeedList(id, RecyclerView(app), items, 0).subscribe { result = it }
        for (i in 0 until 50) {
            if (result != null) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return result!!
    }

    /** The splash's AdManager.init, then the news feed's sources loaded until the server's own ads are cached. */
    private fun initWithOwnAdsCached() {
        // a new install and process: no ad removed, new repositories and loaders (one per process for all own-ad slots),
        // no source's slot has served yet (the feeds take the least served first), the own ads fetched anew (at most twice between two recommend refreshes)
        RemovedAdDb.clearData()
        (AbsAdRepository::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        (AdSlotConfig::class.java.getDeclaredField("registry").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        AdFacade.clearAll()
        DataApi.mShowOwnAdTimes = 0
        AdManager.init(app)
        // The dialog slot's config is taken as the sign that init has finished registering slots.
        until("the slots registered") { Ads.getConfig("id_dialog") != null }
        val loader = (Ads.getRepository(Page.HOME_NEWS, AdType.TYPE_ONW_AD) as OwnAdRepository).getLoader()
        val end = System.currentTimeMillis() + 10_000
        // Preload is called again each round, so a load that came back without one of the two
        // sources filled is retried until both hold at least one ad or ten seconds pass.
        while ((loader.getCachedCount(AdSourceType.TYPE_THREE) == 0 || loader.getCachedCount(AdSourceType.TYPE_SINGLE) == 0) &&
            System.currentTimeMillis() < end) {
            AdFacade.preloadAds("id_hone_news_refresh")
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200)
        }
    }

    @Test
    fun initFromTheSplashPutsTheServersOwnAdsIntoTheNewsFeed() {
        useApp(app)
        server.ReplacementServer.start()
        initWithOwnAdsCached()
        val items = List(12) { DataItem.wrap("news $it", Item.EmptyItem) }
        val list = feedOnce(items)
        val ads = list.filter { it.getData() is OwnAdData }.map { it.getData() as OwnAdData }
        assertTrue(ads.isNotEmpty())
        // Every ad shown must carry one of the server's three own-ad titles.
        assertTrue(ads.all { it.title in listOf("天天领金币", "礼金好物推荐", "邀请好友赚奖励") })
        // Index 2 is the first ad position, so the item there must not be a news string.
        assertTrue(list[2].getData() !is String)
        // The news strings keep their order around the ads.
        assertEquals(items, list.filter { it.getData() is String })

        // the video tab's feed keeps the news schedule on every load: no ad before the second item
        repeat(2) { assertTrue(feedOnce(items, "id_home_video_load")[1].getData() is String) }
    }

    @Test
    fun tooManyQuickClicksOnOneNetworkBlockThatNetworkOnly() {
        useApp(app)
        AdManager.init(app)
        // Resets the recorded clicks so the counts below start from zero.
        NoCheatManager.initAdClickInfos()
        assertTrue(Ads.check(AdType.TYPE_ONW_AD, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
        // Seven quick clicks on one platform still leave its ads allowed.
        repeat(7) { NoCheatManager.recordAdClick(NoCheatManager.AdPlatform.INDEX_CSJ) }
        assertTrue(Ads.check(AdType.TYPE_CSJ_SELF_RENDER, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
        NoCheatManager.recordAdClick(NoCheatManager.AdPlatform.INDEX_CSJ)
        // The eighth click blocks that platform, while own ads on the same page and source stay
        // allowed.
        assertFalse(Ads.check(AdType.TYPE_CSJ_SELF_RENDER, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
        assertTrue(Ads.check(AdType.TYPE_ONW_AD, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
    }

    @Test
    fun personalCentreBannerShowsTheNetworksImageAds() {
        serverModeLoggedOut(app)
        // The settings are fetched before init, while logged out.
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        AdManager.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A zero-size container still receives the banner as its child.
        val container = FrameLayout(activity).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
        AdBannerView(activity, container).load()
        for (i in 0 until 100) {
            if (container.childCount > 0) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val banner = container.getChildAt(0) as Banner<*, *>
        // Reads the data behind each page the adapter counts as real.
        val shown = (0 until banner.adapter.realCount).map { (banner.adapter.getData(it) as AdBannerView.BannerData<*>).data }
        // own banners (the server's splash ad) go in front of the three network image ads
        assertEquals(3, shown.count { it is TTFeedAd })
        assertTrue(shown.takeLast(3).all { it is TTFeedAd })
    }

    @Test
    fun aFullScreenAdLoadedAheadShowsOnceThenNeedsANewLoad() {
        useApp(app)
        AdManager.init(app)
        Robolectric.buildActivity(Activity::class.java).setup()
        // Cleared first so the loop below ends only on the ad this load brings.
        BaseMineFragment.fullscreenAd = null
        BaseMineFragment.loadFullscreenAd(false, false)
        for (i in 0 until 50) {
            if (BaseMineFragment.fullscreenAd != null) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(BaseMineFragment.showFullscreenAd(false))
        // The second show returns false: an ad that has been shown is used up until the next load.
        assertFalse(BaseMineFragment.showFullscreenAd(false))
    }

    @Test
    fun theDialogAdLeavesThePlainNoticeWhileItsOnlySourceTencentIsOff() {
        logInOnline("dialog-ad-user")
        AdManager.init(app)
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        val tiles = withdraw.findViewById<LinearLayout>(R.id.txlin)
        until("the amounts") { tiles.childCount > 0 }
        // more than the balance: the notice dialog asks showBanner("id_dialog") for its ad
        tiles.getChildAt(0).performClick()
        until("the notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val notice = ShadowDialog.getLatestDialog()
        // The ad container stays hidden and the button keeps the plain notice text.
        assertEquals(View.GONE, notice.findViewById<View>(R.id.container).visibility)
        assertEquals("知道了", notice.findViewById<TextView>(R.id.tv_look).text.toString())
    }

    @Test
    fun theNewsTabsPreloadOfTheDetailThreeImageSlotFetchesByteDanceThreeImageAdsOnly() {
        useApp(app)
        AdFacade.clearAll()
        AdManager.init(app)
        until("the slots registered") { Ads.getConfig("id_detail_news_three") != null }
        AdFacade.preloadAds("id_detail_news_three") // as NewsTabProvider does
        val loader = (Ads.getRepository(Page.NEWS_DETAIL, AdType.TYPE_CSJ_SELF_RENDER) as FeedAdRepository).getLoader()
        until("three-image ads") { loader.getCachedCount(AdSourceType.TYPE_THREE) > 0 }
        // Only the three-image source of that repository is filled; the single source stays empty.
        assertEquals(0, loader.getCachedCount(AdSourceType.TYPE_SINGLE))
    }

    @Test
    fun eachStartShowsTheSplashSourceAtTheStoredIndexAndStoresTheNext() {
        serverModeLoggedOut(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)
        app.getSharedPreferences("save_canch", Context.MODE_PRIVATE).edit().putBoolean("show_privacy_dialog", true).commit()
        // the waterfall is ByteDance, own (Tencent off): index 1 is the server's own splash
        AdManager.setSplashIndex(1)
        val own = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val image = own.findViewById<View>(R.id.img_gg)
        // The own splash counts as ready once its image has a click listener.
        until("the own splash") { image.hasOnClickListeners() }
        // Showing index 1 stores 2 for the next start.
        assertEquals(2, AdManager.loadSplashIndex())
        image.performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(InteractiveRewardActivity::class.java.name, page.component!!.className)
        // start() is called again here to read the running server's content URL, to which the jump
        // path is appended.
        assertEquals(server.ReplacementServer.start().contentUrl + "jump?ad=1", page.getStringExtra("url"))

        // past the end of the waterfall: back to ByteDance's splash
        val next = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        until("the ByteDance splash") { next.findViewById<ViewGroup>(R.id.layout_frame).childCount > 0 }
        // Stored 2 is past the end of a two-source waterfall, so source 0 shows and 1 is stored
        // next.
        assertEquals(1, AdManager.loadSplashIndex())
    }

    @Test
    fun theRecommendFeedsH5RowShowsAndAnOwnAdRowOpensTheInteractiveRewardPage() {
        serverModeLoggedOut(app)
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        // The categories must be loaded before the recommend feed is created.
        await<Unit> { done -> NewsCategoryDb.getOnlineCategories(SexType.Unknown, true) { done(Unit) } }
        initWithOwnAdsCached()
        // a new process: the recommend banner is handed out once per process
        LocalRewardSystem::class.java.getDeclaredField("mShowH5Ad").apply { isAccessible = true }.set(null, false)
        val host = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup().get()
        val feed = RefreshListFragment.createNewsFragment(NewsCategoryType.Recommend) as NewsCategoryFragment
        host.loadRootFragment(BaseFragment2Test.CONTAINER, feed)
        until("the first page") { feed.view != null && feed.getAdapter().allData.any { it is NewsRow } }
        val list = feed.getRecyclerView()
        fun row(position: Int): View {
            // a screen tall enough for every row
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 40000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        // The recommend feed's first row is the H5 ad.
        val h5 = feed.getAdapter().allData[0] as GetH5AdRsp
        row(0).findViewById<View>(com.wjabase.R.id.image).performClick()
        // a known ad url opens the interactive reward page, any other a web page
        val h5Page = shadowOf(app).nextStartedActivity
        assertTrue(h5Page.component!!.className in listOf(InteractiveRewardActivity::class.java.name, WebViewActivity::class.java.name))
        // The H5 ad's URL is passed to the page unchanged.
        assertEquals(h5.AdUrl, h5Page.getStringExtra("url"))

        // a pull to refresh once the own ads' source holds ads again: an own ad comes in
        val loader = (Ads.getRepository(Page.HOME_NEWS, AdType.TYPE_ONW_AD) as OwnAdRepository).getLoader()
        // The pull to refresh below would bring no own ad while both sources are empty.
        idleUntil { loader.getCachedCount(AdSourceType.TYPE_SINGLE) + loader.getCachedCount(AdSourceType.TYPE_THREE) > 0 }
        feed.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        idleUntil { feed.getAdapter().allData.any { it is OwnAdData } }
        val position = feed.getAdapter().allData.indexOfFirst { it is OwnAdData }
        val ad = feed.getAdapter().allData[position] as OwnAdData
        val rows = feed.getAdapter().allData.size
        row(position).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(InteractiveRewardActivity::class.java.name, page.component!!.className)
        // The page gets the ad's own URL and its id as a string.
        assertEquals(ad.ownAdUrl, page.getStringExtra("url"))
        assertEquals(ad.id.toString(), page.getStringExtra("id"))
        // The clicked ad row leaves the list, one row fewer.
        assertEquals(rows - 1, feed.getAdapter().allData.size)
    }

    @Test
    fun aHighRiskLevelTurnsTheAdsOff() {
        useApp(app)
        server.ReplacementServer.start()
        initWithOwnAdsCached()
        // The probe returns the level times ten, so 30 stands for level 3.
        ShadowProbeApi.riskVersion = 30
        try {
            // At this level the check reports false.
            assertFalse(NoCheatManager.checkRiskLevel(app))
            val items = List(12) { DataItem.wrap("news $it", Item.EmptyItem) }
            // With ads off, the feed list comes back exactly as given.
            assertEquals(items, feedOnce(items))
            // getOwnAds answers null while the risk level is high.
            assertTrue(await<Boolean> { done -> DataApi.getOwnAds { done(it == null) } })
        } finally {
            // Restores level 0, checks again and re-runs init so later tests in the process see
            // the ads turned on.
            ShadowProbeApi.riskVersion = 0
            NoCheatManager.checkRiskLevel(app)
            AdManager.init(app)
        }
    }
}
