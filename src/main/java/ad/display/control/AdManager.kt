/*
 * AdManager keeps page ad configurations keyed by string id, a cache of ad repositories keyed by
 * page and ad type, and a list of removed ids that is checked before any render or load. Callers
 * first register a configuration with one of the put methods. They then either preload by id or
 * subscribe to a load*Observable method, which looks the configuration up, starts loading off the
 * main thread through postLoad, binds views through renderAd and hands off to PageLoader.
 * Repositories are created on first request and reused until clearAll destroys them.
 */
package ad.display.control

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.factory.Item
import app.ad.facade.AdFacade
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import app.ad.facade.config.AdSlotConfig as AdConfig
import com.zx.common.business.ad.repository.api.AbsAdRepository
import ad.loader.AdBinder as IAdRepository
import app.coroutine.CoroutineHelpers
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.observeIO
import com.zx.common.utils.subscribeIO
import com.zx.common.utils.toObservable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

object AdManager {

    /**
     * 异常打印消费者
     */
    object PrintErrorConsumer : Consumer<Throwable> {
        /**
         * Only logs the error; doOnError in loadListObservable still lets the error reach the
         * subscriber.
         */
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * 页面广告配置
     */
    private val configs = LinkedHashMap<String, BasePriorityRule>()

    /**
     * 页面广告仓库控制缓存
     */
    private val loaders = ArrayList<IAdRepository<*>>()

    /**
     * 清除的广告IDs
     */
    private val removedIds = ArrayList<String>()

    /**
     * 去除广告管理数据库保存接口
     */
    private var removalStore: AdRemovalStore =
        object : AdRemovalStore {
            // The default store records nothing and reports every id as not removed until
            // setRemovalStore replaces it.
            override fun removeAd(id: String) {
            }
            override fun hasAdRemoved(id: String): Boolean = false
        }

    @Synchronized
    fun putGroupConfig(id: String, configuration: ViewAdLoader) {
        // All four put methods write to one map, so a later put under the same id replaces a
        // configuration of any kind.
        configs[id] = configuration
    }

    @Synchronized
    fun putListConfig(id: String, configuration: FilteredAdLoader) {
        configs[id] = configuration
    }

    @Synchronized
    fun putPlainConfig(id: String, configuration: ListAdLoader) {
        configs[id] = configuration
    }

    @Synchronized
    fun putRecyclerConfig(id: String, configuration: SimpleAdLoader) {
        configs[id] = configuration
    }

    fun getGroupConfig(id: String): ViewAdLoader? {
        // The as? cast gives null when the id was registered with a different configuration kind,
        // and the load methods treat that the same as an unknown id.
        return configs[id] as? ViewAdLoader
    }

    fun getListConfig(id: String): FilteredAdLoader? {
        return configs[id] as? FilteredAdLoader
    }

    fun getRecyclerConfig(id: String): SimpleAdLoader? {
        return configs[id] as? SimpleAdLoader
    }

    @Synchronized
    fun getConfig(id: String): BasePriorityRule? {
        return configs[id]
    }

    @Synchronized
    fun preloadAdsById(vararg ids: String) {
        // Ids with no registered configuration are skipped, and the others go through postLoad one
        // by one.
        CoroutineHelpers.runBlockOffMainThread {
            ids.forEach {
                getConfig(it)?.let(::postLoad)
            }
        }
    }

    fun <T : Any> broadcastRemoval(ad: T) {
        ExtensionsUtils.sendLocalBroadcast("remove_ad_data_default", ad, ad.javaClass)
    }

    fun check(type: AdType<*, *>, adSourceType: AdSourceType, page: Page) = AdRule.isAllowed(type, adSourceType, page)

    // 只看第一个登记了该配置的 id
    fun canRender(config: PriorityRule) = removedIds.isEmpty() || configs.entries.firstOrNull { entry ->
        config == entry.value
    }?.let { !removedIds.contains(it.key) } ?: false

    fun getRemovalStore() = removalStore

    fun setRemovalStore(db: AdRemovalStore) {
        removalStore = db
    }

    @Synchronized
    fun clearAll() {
        // Repositories are destroyed before the cache is cleared so that none is left holding
        // views after its reference is dropped.
        loaders.forEach {
            it.destroy()
        }
        configs.clear()
        removedIds.clear()
        loaders.clear()
    }

    fun disableAds() {
        AdFacade.enabled = false
        // AdRule.enabled is the result when no rule matches, and rules are cleared here, so every
        // ad check fails until enableAds.
        AdRule.enabled = false
        AdRule.clearRules()
        removedIds.clear()
    }

    fun blockAdTypes(vararg types: AdType<*, *>) {
        // Each call adds a rule with null source and page, which makes it match every source and
        // page for that type.
        types.forEach { AdRule.addRule(it) }
    }

    fun enableAds() {
        AdFacade.enabled = true
        AdRule.enabled = true
        AdRule.clearRules()
        removedIds.clear()
    }

    @Synchronized
    fun <T> getRepository(page: Page, type: AdType<T, *>): IAdRepository<T> {
        var repo: IAdRepository<*>? = null
        // The search is linear and the first repository whose type and page are both equal is
        // reused.
        for (loader in loaders) {
            if (loader.getType() == type && loader.getPage() == page) {
                repo = loader
                break
            }
        }
        if (repo == null) {
            repo = AdType.createRepository(page, type)
            loaders.add(repo)
        }
        // The cast is unchecked, and it holds only while every cached repository was created for
        // the type it reports.
        return repo as IAdRepository<T>
    }

    fun renderAd(config: PriorityRule, container: ViewGroup?) {
        if (!canRender(config)) {
            return
        }
        // Ad types are chosen for the page the configuration currently reports, so a later page
        // change picks other types.
        val position = config.currentPage()
        val adTypes = config.getTypesFor(position)
        adTypes.forEach {
            getRepository(position, it).bindView(container)
        }
    }

    fun postLoad(configuration: PriorityRule) {
        // Loading runs off the main thread, and a source is loaded for a type only when canLoad
        // and matches both pass for that page.
        CoroutineHelpers.runBlockOffMainThread {
            val position = configuration.currentPage()
            if (!canRender(configuration)) {
                return@runBlockOffMainThread
            }
            val adTypes = configuration.getTypesFor(position)
            adTypes.forEach { type ->
                val repo = getRepository(position, type)
                val adSourceTypes = configuration.getSourceTypesFor(position)
                adSourceTypes.forEach { sourceType ->
                    if (configuration.canLoad(type, sourceType, position) && configuration.matches(type, sourceType, position)) {
                        repo.load(sourceType)
                    }
                }
            }
        }
    }

    /**
     * apply returns the AbsAdRepository companion itself after putCacheId records the id for this
     * page and type.
     */
    fun prepareAdRequest(
        position: Page?,
        type: AdType<*, *>?,
        id: String
    ) = AbsAdRepository.apply { putCacheId(position, type, id) }

    /**
     * The single id emission is flat-mapped, so an unknown or blocked configuration completes with
     * no items instead of an error.
     */
    fun loadAdObservable(id: String, parent: ViewGroup) = id.toObservable().observeIO().flatMap {
        val config = getGroupConfig(id)
        if (config == null || !canRender(config)) {
            return@flatMap Observable.empty()
        }
        postLoad(config)
        renderAd(config, parent)
        PageLoader.getViewLoader(config).loadView(parent)
    }.subscribeIO()

    fun loadItemObservable(id: String, recycler: RecyclerView) = id.toObservable().observeIO().flatMap {
        val config = getRecyclerConfig(id)
        if (config == null || !canRender(config)) {
            return@flatMap Observable.empty()
        }
        postLoad(config)
        renderAd(config, recycler)
        PageLoader.getItemLoader(config).loadItem(recycler)
    }.subscribeIO()

    /**
     * If the loader completes empty, switchIfEmpty substitutes data.toObservable(), and
     * defaultIfEmpty(data) covers the case where that is also empty.
     */
    fun loadListObservable(id: String, recycler: RecyclerView, data: List<Item>, index: Int) = id.toObservable().observeIO().flatMap {
        val config = getListConfig(id)
        if (config == null || !canRender(config)) {
            return@flatMap data.toObservable()
        }
        postLoad(config)
        renderAd(config, recycler)
        PageLoader.getRecyclerLoader(config).loadItems(recycler, data, index)
    }.doOnError(PrintErrorConsumer).switchIfEmpty(
        data.toObservable()
    ).defaultIfEmpty(data).subscribeIO()

    /**
     * Returns its argument unchanged.
     */
    fun <T : AdConfig> validateConfig(config: T) = config
}
