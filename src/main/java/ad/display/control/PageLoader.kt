/*
 * Requests ads for the current page of a configuration and merges them into UI content: a single
 * item, a list of items with an ad before each, or a view. The base class builds the candidate ad
 * slots from every ad type and source type of the current page, sorted with the configuration as
 * comparator, and each subclass hands that list to the same `loader.load` call. After a successful
 * load, each subclass stores the serving slot's type and source and passes them back as
 * `preType`/`preSource` on the next call. The companion caches one loader per configuration, so
 * this remembered state lasts across calls for that configuration.
 */
package ad.display.control

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.factory.Item
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.utils.observeIO
import com.zx.common.utils.subscribeIO
import com.zx.common.utils.subscribeMain
import com.zx.common.utils.toObservable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The same configuration supplies the page rules used in `buildItems` and is also the comparator
 * that `sortedItems` sorts with.
 */
abstract class PageLoader(
    private val configuration: BasePriorityRule
) {

    /**
     * Type of the slot that served the most recent successful load; it stays null until one
     * succeeds and is passed back as `preType`.
     */
    var adType: AdType<*, *> ? = null

    /**
     * Source of the most recent successful load, paired with `adType` and passed back as
     * `preSource`.
     */
    var adSourceType: AdSourceType ?= null

    /**
     * Read once at construction, unlike `buildItems`, which asks `isFallbackEnabled()` again on
     * every call.
     */
    val enabled: Boolean = configuration.isFallbackEnabled()

    /**
     * Pairs each item with its position, e.g. [a, b] becomes (0, a), (1, b); an empty list emits
     * nothing.
     */
    object IndexedItemMapper : Function<List<Item>, ObservableSource<Pair<Int, Item>>> {

        override fun apply(t: List<Item>): ObservableSource<Pair<Int, Item>> {
            val list = mutableListOf<Pair<Int, Item>>()
            t.forEachIndexed { index, item -> list.add(index to item) }
            return Observable.fromIterable(list)
        }

    }

    /**
     * Concatenates the per-item lists in order, e.g. [[ad0, a], [b]] becomes [ad0, a, b].
     */
    object ListFlattener : Function<List<MutableList<Item>>, List<Item>> {

        override fun apply(t: List<MutableList<Item>>): List<Item> {
            val list = mutableListOf<Item>()
            for (ll in t) {
                list.addAll(ll)
            }
            return list
        }

    }

    class BaseItemPageLoader(
        private val configuration: SimpleAdLoader
    ): PageLoader(configuration) {

        @Synchronized
        fun loadItem(
            recycler: RecyclerView
        ): Observable<Item> {
            // Emits the ad's item on success; any load error is turned into an empty stream, so
            // the caller sees only completion.
            return Observable.just(recycler).observeIO().subscribeIO().flatMap { recyclerView ->
                val ads = sortedItems()
                val loader = configuration.asAdLoader()
                val context = recyclerView.context
                val page = configuration.currentPage()
                val loadable = configuration.asLoadable()
                loader.load(
                    context = context, container = recyclerView, page = page,
                    loadable = loadable, type = configuration.getTypesFor(configuration.currentPage()),
                    source = configuration.getSourceTypesFor(configuration.currentPage()),
                    preType = adType, preSource = adSourceType,
                    ad = ads, enabled = enabled
                ).flatMap {
                    // Records the serving slot before the data goes downstream, so the next call
                    // can pass it back.
                    adType = it.adSlotConfig.adType; adSourceType = it.adSlotConfig.sourceType
                    Observable.just(it.data)
                }.onErrorResumeNext(Observable.empty())
            }
        }

    }

    class RecyclerPageLoader(
        private val configuration: FilteredAdLoader
    ): PageLoader(configuration) {

        // Loads an ad in front of each item; an item whose ad fails or is missing stays alone.
        @Synchronized
        fun loadItems(
            recycler: RecyclerView, data: List<Item>, offset: Int
        ): Observable<List<Item>> {
            // Runs once per call, before any per-item load starts.
            configuration.reset()
            // `concatMap` loads one item at a time in list order, so `index` is the item's
            // position and `additional` is its absolute position; with offset 20, index 3 gives
            // 23. The per-item lists are then collected and flattened, and if the whole chain
            // fails or is empty, the original `data` is returned unchanged.
            return Observable.just(data).subscribeIO().observeIO().concatMap(IndexedItemMapper).concatMap { pair ->
                val ads = sortedItems()
                val loader = configuration.asAdLoader()
                val context = recycler.context
                val page = configuration.currentPage()
                val loadable = configuration.asLoadable()
                loader.load(
                    context = context,
                    container = recycler, page = page,
                    loadable = loadable, type = configuration.getTypesFor(configuration.currentPage()),
                    source = configuration.getSourceTypesFor(configuration.currentPage()),
                    preType = adType, preSource = adSourceType,
                    ad = ads, enabled = enabled,
                    index = pair.first, additional = pair.first + offset
                ).concatMap { result ->
                    Observable.just(mutableListOf<Item>().apply {
                        // Records the serving slot while building the pair for this item.
                        adType = result.adSlotConfig.adType;  adSourceType = result.adSlotConfig.sourceType
                        add(result.data)
                        // The ad goes first, then the content item it precedes.
                        add(pair.second)
                    })
                }.onErrorResumeNext(
                    Observable.just(mutableListOf(pair.second))
                ).defaultIfEmpty(mutableListOf(pair.second))
            }.toList().map(ListFlattener).toObservable()
                .defaultIfEmpty(data)
                .onErrorResumeNext(data.toObservable())
        }

    }

    class ViewPageLoader(
        private val configuration: ViewAdLoader
    ): PageLoader(configuration) {

        @Synchronized
        fun loadView(parent: ViewGroup): Observable<ViewAdLoader.ViewResult> {
            // Same flow as `loadItem`, but the load result goes through the
            // `subscribeMain`/`observeIO` helpers before the slot is recorded.
            return Observable.just(parent).subscribeIO().observeIO().flatMap { group ->
                val ads = sortedItems()
                val loader = configuration.asAdLoader()
                val context = group.context
                val page = configuration.currentPage()
                val loadable = configuration.asLoadable()
                loader.load(
                    context = context, container = group, page = page,
                    loadable = loadable, type = configuration.getTypesFor(configuration.currentPage()),
                    source = configuration.getSourceTypesFor(configuration.currentPage()),
                    preType = adType, preSource = adSourceType,
                    ad = ads, enabled = enabled
                ).subscribeMain().observeIO().flatMap {
                    // Remembers the serving slot for the next `loadView` call.
                    adType = it.adSlotConfig.adType; adSourceType = it.adSlotConfig.sourceType
                    Observable.just(it.data)
                }.onErrorResumeNext(Observable.empty())
            }
        }

    }

    /**
     * Holds this loader's own monitor plus the companion's monitor, which the factory getters also
     * lock. Each call returns a newly built list.
     */
    @Synchronized
    fun sortedItems(): MutableList<AdSlotConfig> {
        // Slots are shared across loaders, so building and sorting hold one common lock.
        synchronized(PageLoaderFactory) {
            val items = buildItems()
            items.sortWith(configuration)
            return items
        }
    }

    /**
     * Tries every type × source pair of the current page, so 2 types and 3 sources give up to 6
     * slots. An existing slot from `AdSlotConfig.find` is reused and its settings are overwritten
     * even when it is later left out. It is added only if it is not already in the list and the
     * configuration both `matches` and `canLoad` it.
     */
    @Synchronized
    fun buildItems(): MutableList<AdSlotConfig> {
        val list = mutableListOf<AdSlotConfig>()
        for (adType in configuration.getTypesFor(configuration.currentPage())) {
            for (adSource in configuration.getSourceTypesFor(configuration.currentPage())) {
                val slot = AdSlotConfig.find(adType, adSource) ?: AdSlotConfig.create(adType, adSource)
                slot.weight = configuration.getWeight(adType, adSource, configuration.currentPage())
                slot.maxCount = configuration.getPriority(adType, adSource, configuration.currentPage())
                slot.enabled = configuration.isSourceEnabled(adType, adSource, configuration.currentPage())
                slot.setLevel(configuration.getPreferredCount(adType, adSource, configuration.currentPage()))
                slot.priority = configuration.getLoadPriority(adType, adSource, configuration.currentPage())
                slot.setFlag(configuration.isFallbackEnabled())
                if (!list.contains(slot)) {
                    if (configuration.matches(slot.adType, slot.sourceType, configuration.currentPage())) {
                        if (configuration.canLoad(slot.adType, slot.sourceType, configuration.currentPage())) {
                            list.add(slot)
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * Entries are keyed by the configuration's equality and are not removed anywhere in this code.
     */
    companion object PageLoaderFactory {

        // One loader per configuration.
        val loaders = mutableMapOf<BasePriorityRule, PageLoader> ()

        /**
         * Creates and stores a loader on first request, otherwise returns the cached one; the
         * cached entry is cast to `BaseItemPageLoader`, so it must have been created by this
         * getter.
         */
        @Synchronized
        fun getItemLoader(configuration: SimpleAdLoader): BaseItemPageLoader {
            var loader = loaders[configuration]
            if (loader == null) {
                loader = BaseItemPageLoader(configuration)
                loaders[configuration] = loader
                return loader
            }
            return loader as BaseItemPageLoader
        }

        /**
         * Same lookup-or-create pattern; the cached entry must be a `RecyclerPageLoader`.
         */
        @Synchronized
        fun getRecyclerLoader(configuration: FilteredAdLoader): RecyclerPageLoader {
            var loader = loaders[configuration]
            if (loader == null) {
                loader = RecyclerPageLoader(configuration)
                loaders[configuration] = loader
                return loader
            }
            return loader as RecyclerPageLoader
        }

        /**
         * Same lookup-or-create pattern; the cached entry must be a `ViewPageLoader`.
         */
        @Synchronized
        fun getViewLoader(configuration: ViewAdLoader): ViewPageLoader {
            var loader = loaders[configuration]
            if (loader == null) {
                loader = ViewPageLoader(configuration)
                loaders[configuration] = loader
                return loader
            }
            return loader as ViewPageLoader
        }

    }

}
