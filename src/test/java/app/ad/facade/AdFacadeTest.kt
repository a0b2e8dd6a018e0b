/*
 * Runs the ad facade on its own-ad repository under Robolectric, with the two network ad types
 * blocked so only own ads can fill a slot. setUp resets the facade, turns ads on, binds the
 * removed-ad database and replaces the own-ad source with one that emits a copy of served, so each
 * test fills served before it preloads. Loading happens on the main looper, so the helpers pump it
 * in 20 ms steps for up to ten seconds until a value arrives, a stream ends or a loader's cache
 * reaches a count.
 */
package app.ad.facade

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.ad.repository.own.OwnAdRepository
import app.ad.strategy.NewsAdStrategy
import app.ad.strategy.NewsDetailAdStrategy
import app.factory.DataItem
import app.factory.Item
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.page.own.OwnAdData
import ad.display.control.AdManager
import ad.display.control.PageLoader
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.ui.bridge.ad.DBImpl
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdFacadeTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Copied by toList each time the source is asked, so ads added here reach only the fetches
     * made afterwards.
     */
    private val served = mutableListOf<OwnAdData>()

    @Before
    fun setUp() {
        ActivityStackManager.init(app)
        AdFacade.clearAll()
        AdFacade.enableAds()
        AdFacade.initDatabase(DBImpl)
        // only the own ads answer; the two networks are blocked as AdManager does when they are off
        AdFacade.blockAdTypes(AdType.TYPE_CSJ_SELF_RENDER, AdType.TYPE_TENCENT_MODEL)
        // The factory ignores its three arguments, so every page and source type gets the same
        // list.
        OwnAdRepository.setSourceFactory { _, _, _ -> Observable.just(served.toList()) }
    }

    /**
     * The image count decides where an ad can go: the feed test waits for ads in the three-image
     * source and the single source, and expects the three-image ad first.
     */
    private fun ownAd(id: Long, images: Int) = OwnAdData(id, "ad $id", List(images) { "http://127.0.0.1/$id/$it.png" }, "http://127.0.0.1/$id")

    /**
     * Keeps the first value only; if nothing arrives within ten seconds, result is still null and
     * the !! fails the test.
     */
    private fun <T> await(source: Observable<T>): T {
        var result: T? = null
        source.subscribe { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return result!!
    }

    /**
     * An error ends the wait just as completion does, so a failed load shows up only as missing
     * items in the caller's assertion.
     */
    private fun <T> awaitAll(source: Observable<T>): List<T> {
        val got = mutableListOf<T>()
        var done = false
        source.subscribe({ got += it }, { done = true }, { done = true })
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return got
    }

    /**
     * Returns without failing on timeout; the assertion that follows is what fails if the cache
     * never filled.
     */
    private fun waitCached(page: Page, source: AdSourceType, count: Int) {
        val loader = (AdManager.getRepository(page, AdType.TYPE_ONW_AD) as OwnAdRepository).getLoader()
        val end = System.currentTimeMillis() + 10_000
        while (loader.getCachedCount(source) < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    private fun news(n: Int): List<Item> = List(n) { DataItem.wrap("news $it", Item.EmptyItem) }

    @Test
    fun feedListGetsOwnAdsAtTheStrategysPositionsAndStaysUnchangedWithoutAds() {
        val strategy = NewsAdStrategy()
        AdFacade.setFeedConfig("id_hone_news_refresh", strategy)
        val recycler = RecyclerView(app)
        val items = news(12)
        // nothing cached yet: the list comes back as it was, and the sources start loading
        assertEquals(items, await(AdFacade.loadFeedList("id_hone_news_refresh", recycler, items, 0)))
        assertEquals(items, await(AdFacade.loadFeedList("id_unknown", recycler, items, 0)))

        // Two ads of each image count, so both sources can reach the two cached ads waited for
        // below.
        served += listOf(ownAd(1, 3), ownAd(2, 1), ownAd(3, 3), ownAd(4, 1))
        AdFacade.preloadAds("id_hone_news_refresh")
        waitCached(Page.HOME_NEWS, AdSourceType.TYPE_THREE, 2)
        waitCached(Page.HOME_NEWS, AdSourceType.TYPE_SINGLE, 2)
        val list = await(AdFacade.loadFeedList("id_hone_news_refresh", recycler, items, 0))
        val adAt = list.indices.filter { list[it].getData() is OwnAdData }
        // first ad in front of item 2, the next one step items later; three images first, then one
        assertEquals(listOf(2, 2 + strategy.step + 1), adAt.take(2))
        assertEquals(3, (list[adAt[0]].getData() as OwnAdData).imgs.size)
        assertEquals(1, (list[adAt[1]].getData() as OwnAdData).imgs.size)
        // Dropping the ads must give back every news item in its original order.
        assertEquals(items, list.filter { it.getData() !is OwnAdData })
    }

    @Test
    fun slotsSortByPriorityThenRemovedAdStaysOut() {
        // For this strategy the single-image slot sorts ahead of the three-image slot.
        val order = PageLoader.getRecyclerLoader(NewsAdStrategy()).sortedItems().map { it.adType to it.sourceType }
        assertEquals(listOf(AdType.TYPE_ONW_AD to AdSourceType.TYPE_SINGLE, AdType.TYPE_ONW_AD to AdSourceType.TYPE_THREE), order)

        val repository = AdManager.getRepository(Page.HOME_VIDEO, AdType.TYPE_ONW_AD) as OwnAdRepository
        AdSourceType.getList().forEach { repository.load(it) } // as postLoad does before any removal
        val removed = ownAd(7, 1)
        AdFacade.removeAd(removed)
        // The removal is checked only after the main looper has run what is pending.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DBImpl.hasAdRemoved(repository.getLabel(removed)))
        // Adding the removed ad again must not bring it back: of ids 7 and 8, only 8 is kept.
        repository.getLoader().addAds(listOf(removed, ownAd(8, 1)), AdSourceType.TYPE_SINGLE)
        assertEquals(listOf(8L), repository.getLoader().getRepositoryList(AdSourceType.TYPE_SINGLE).map { it.id })
    }

    @Test
    fun detailBigAdIsOneOwnAdOnceTheSourcesHaveLoaded() {
        // The detail big slot is registered through setSplashConfig rather than setFeedConfig.
        AdFacade.setSplashConfig("id_detail_news_big", NewsDetailAdStrategy())
        val recycler = RecyclerView(app)
        served += listOf(ownAd(5, 1))
        AdFacade.preloadAds("id_detail_news_big") // as the news tabs do: the sources start loading
        waitCached(Page.NEWS_DETAIL, AdSourceType.TYPE_SINGLE, 1)
        // loadFeed emits ads one at a time and then ends, so the whole stream is collected; one
        // cached ad gives exactly one item.
        val items = awaitAll(AdFacade.loadFeed("id_detail_news_big", recycler))
        assertEquals(listOf(5L), items.map { (it.getData() as OwnAdData).id })
    }
}
