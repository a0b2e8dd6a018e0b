/*
 * Gives the app one entry point for ads by passing each call straight to AdManager, covering
 * setup, slot configuration, requests, view-bound loading, preloading, removal and on/off
 * switching. The facade keeps no ad state of its own except the settings fields at the end, which
 * are not handed to AdManager here.
 */
package app.ad.facade

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ad.facade.config.AdSlotConfig
import app.factory.Item
import ad.display.control.AdManager
import ad.display.control.AdRemovalStore
import ad.display.control.FilteredAdLoader
import ad.display.control.ListAdLoader
import ad.display.control.SimpleAdLoader
import ad.display.control.ViewAdLoader
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page

/**
 * Each call goes straight to the shared AdManager, so settings apply app-wide rather than
 * per caller.
 */
object AdFacade {
    /** 初始化数据库 */
    fun initDatabase(db: AdRemovalStore) {
        AdManager.setRemovalStore(db)
    }

    /**
     * Returns the same instance after validation, so the caller keeps its concrete type, e.g.
     * applyConfig(AdSlotConfig.BannerConfig) yields BannerConfig and its setters can be chained.
     */
    fun <T : AdSlotConfig> applyConfig(config: T): T {
        AdManager.validateConfig(config)
        return config
    }

    fun <T : Any> removeAd(ad: T) { AdManager.broadcastRemoval(ad) }
    fun enableAds() { AdManager.enableAds() }
    fun disableAds() { AdManager.disableAds() }
    fun clearAll() { AdManager.clearAll() }

    /**
     * Only page has a default while type does not, so a caller skipping page must pass the other
     * arguments by name.
     */
    fun requestAd(page: Page? = null, type: AdType<*, *>?, id: String) =
        AdManager.prepareAdRequest(page, type, id)

    fun showBanner(id: String, parent: ViewGroup) = AdManager.loadAdObservable(id, parent)
    fun loadFeed(id: String, recycler: RecyclerView) = AdManager.loadItemObservable(id, recycler)
    fun loadFeedList(id: String, recycler: RecyclerView, data: List<Item>, count: Int) =
        AdManager.loadListObservable(id, recycler, data, count)

    fun preloadAds(vararg ids: String) { AdManager.preloadAdsById(*ids) }
    /**
     * Each setter takes one loader type, so the compiler decides which kind of loader can be
     * registered for each slot kind.
     */
    fun setBannerConfig(id: String, configuration: ListAdLoader) {
        AdManager.putPlainConfig(id, configuration)
    }
    fun setFeedConfig(id: String, configuration: FilteredAdLoader) {
        AdManager.putListConfig(id, configuration)
    }
    fun setSplashConfig(id: String, configuration: SimpleAdLoader) {
        AdManager.putRecyclerConfig(id, configuration)
    }
    fun setNativeConfig(id: String, configuration: ViewAdLoader) {
        AdManager.putGroupConfig(id, configuration)
    }

    fun blockAdTypes(vararg types: AdType<*, *>) {
        AdManager.blockAdTypes(*types)
    }

    /**
     * These are readable anywhere but only enabled can be set from outside; enableAds and
     * disableAds do not change enabled.
     */
    var debug = false
        private set
    var retryCount = 30
        private set
    var preload = true
        private set
    var enabled = true
    var batchSize = 5
        private set
    var threadCount = 4
        private set
    var fallbackEnabled = true
        private set
}
