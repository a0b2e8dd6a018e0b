package app.ads

import android.app.Activity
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

/** The ad set-up the splash runs, the server's own ads in the news feed, the click guard, the personal centre's banner and full-screen ad. */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun feedOnce(items: List<Item>): List<Item> {
        var result: List<Item>? = null
        AdFacade.loadFeedList("id_hone_news_refresh", RecyclerView(app), items, 0).subscribe { result = it }
        for (i in 0 until 50) {
            if (result != null) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return result!!
    }

    @Test
    fun initFromTheSplashPutsTheServersOwnAdsIntoTheNewsFeed() {
        useApp(app)
        server.ReplacementServer.start()
        // a new process: the own ads are fetched twice per process
        DataApi.mShowOwnAdTimes = 0
        AdManager.init(app)
        val loader = (Ads.getRepository(Page.HOME_NEWS, AdType.TYPE_ONW_AD) as OwnAdRepository).getLoader()
        val end = System.currentTimeMillis() + 10_000
        while ((loader.getCachedCount(AdSourceType.TYPE_THREE) == 0 || loader.getCachedCount(AdSourceType.TYPE_SINGLE) == 0) &&
            System.currentTimeMillis() < end) {
            AdFacade.clearAds("id_hone_news_refresh")
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200)
        }
        val items = List(12) { DataItem.wrap("news $it", Item.EmptyItem) }
        val list = feedOnce(items)
        val ads = list.filter { it.getData() is OwnAdData }.map { it.getData() as OwnAdData }
        assertTrue(ads.isNotEmpty())
        assertTrue(ads.all { it.title in listOf("天天领金币", "礼金好物推荐", "邀请好友赚奖励") })
        assertTrue(list[2].getData() !is String)
        assertEquals(items, list.filter { it.getData() is String })
    }

    @Test
    fun tooManyQuickClicksOnOneNetworkBlockThatNetworkOnly() {
        useApp(app)
        AdManager.init(app)
        NoCheatManager.initAdClickInfos()
        assertTrue(Ads.check(AdType.TYPE_ONW_AD, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
        repeat(7) { NoCheatManager.recordAdClick(NoCheatManager.AdPlatform.INDEX_CSJ) }
        assertTrue(Ads.check(AdType.TYPE_CSJ_SELF_RENDER, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
        NoCheatManager.recordAdClick(NoCheatManager.AdPlatform.INDEX_CSJ)
        assertFalse(Ads.check(AdType.TYPE_CSJ_SELF_RENDER, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
        assertTrue(Ads.check(AdType.TYPE_ONW_AD, AdSourceType.TYPE_SINGLE, Page.HOME_NEWS))
    }

    @Test
    fun personalCentreBannerShowsTheNetworksImageAds() {
        serverModeLoggedOut(app)
        assertTrue(await<Boolean> { DataApi.getAppSettings(it) })
        AdManager.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
        AdBannerView(activity, container).load()
        for (i in 0 until 100) {
            if (container.childCount > 0) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val banner = container.getChildAt(0) as Banner<*, *>
        assertEquals(3, banner.adapter.realCount)
        assertTrue((banner.adapter.getData(0) as AdBannerView.BannerData<*>).data is TTFeedAd)
    }

    @Test
    fun aFullScreenAdLoadedAheadShowsOnceThenNeedsANewLoad() {
        useApp(app)
        AdManager.init(app)
        Robolectric.buildActivity(Activity::class.java).setup()
        BaseMineFragment.fullscreenAd = null
        BaseMineFragment.loadFullscreenAd(false, false)
        for (i in 0 until 50) {
            if (BaseMineFragment.fullscreenAd != null) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(BaseMineFragment.showFullscreenAd(false))
        assertFalse(BaseMineFragment.showFullscreenAd(false))
    }
}
