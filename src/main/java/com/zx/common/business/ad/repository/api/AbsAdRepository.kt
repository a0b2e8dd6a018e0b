package com.zx.common.business.ad.repository.api

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.utils.registerLocalBroadcast
import com.zx.common.utils.unregisterReceiver
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Observable as d_2
import ad.loader.AdBinder
import ad.loader.AdLoader2
import ad.loader.PagedItem
import ad.loader.TwoKeyChain

abstract class AbsAdRepository<T>(override val page: Page) : AdBinder<T> {

    companion object {

        /**
         * Loaders are shared across repositories with the same key. "ID_NONE" is never stored, so
         * those repositories each get a fresh loader.
         */
        private val cache = mutableMapOf<String, AdLoader2<*>>()

        private val cacheLazy = lazy { TwoKeyChain<Page?, AdType<*, *>?, String>() }
        fun getCacheMap(): TwoKeyChain<Page?, AdType<*, *>?, String> {
            return cacheLazy.value
        }

        private class RepositoryLoader<T>(
            private val repository: AbsAdRepository<T>,
            page: Page
        ) : AdLoader2<T>(page) {
            override val type: AdType<T, *>
                get() = repository.type

            override fun getLabel(data: T): String {
                return repository.getLabel(data)
            }
        }

        private fun <T> createLoader(repository: AbsAdRepository<T>): AdLoader2<T> {
            val loader = RepositoryLoader(repository, repository.page)
            // A cached loader keeps fetching through the repository that created it, even when
            // later repositories share it.
            loader.initializer = { type: AdSourceType, page: Int ->
                val items = repository.fetchData(loader.page, type, page)
                items.G {
                    PagedItem(loader.page, it)
                }
            }

            return loader
        }

        fun <T> getOrCreateLoader(repository: AbsAdRepository<T>): AdLoader2<T> {
            // A repository's own cacheKey takes precedence. The putCacheId registry is consulted
            // only when cacheKey is "ID_NONE".
            var key = repository.cacheKey
            if (key == "ID_NONE") {
                key = findCacheId(
                    repository.page,
                    repository.type
                )
            }
            if ("ID_NONE" == key) return createLoader(repository)

            // One key must only ever hold loaders for one data type, because erased generics let a
            // mismatched cast pass here.
            var loader = cache[key] as? AdLoader2<T>
            if (loader == null) {
                loader = createLoader(repository)
                cache[key] = loader
            }
            return loader

        }

        fun findCacheId(page: Page?, type: AdType<*, *>?): String {
            return getCacheMap().findPair(page, type) ?: "ID_NONE"
        }

        fun putCacheId(page: Page?, type: AdType<*, *>?, id: String): Companion {
            getCacheMap().addPair(page, type, id)
            return this
        }
    }

    /**
     * This resolves by exact runtime class and throws if the class is not registered in AdType. It
     * must stay above the observers below, which read type.type during construction.
     */
    @field:Keep
    override val type: AdType<T, *> = AdType.findByRepository(this)!!


    private val lazyLoader by lazy { getOrCreateLoader(this) }
    fun getLoader(): AdLoader2<T> {
        return lazyLoader
    }

    open val cacheKey: String get() = "ID_NONE"

    @CallSuper
    override fun bindView(parent: ViewGroup) {
        getLoader().bindView(parent)
    }

    @CallSuper
    override fun destroy() {
        getLoader().destroy()
        unregisterReceiver("on_repository_notify", notifyObserver)
        unregisterReceiver("release_ad_data_default", releaseObserver)
        unregisterReceiver("remove_ad_data_default", removeObserver)
    }

    override fun requestData(
        type: AdSourceType,
        pageSize: Int,
        isInit: Boolean
    ): d_2<List<T>> {
        return getLoader().requestData(type, pageSize, isInit)
    }

    fun hasData(): Boolean {
        return getLoader().isAnyEnabled()
    }

    override fun load(type: AdSourceType) {
        getLoader().load(type)
    }

    override fun onRepositoryNotify(wrapper: AdBinder.KeyWrapper) {
        super.onRepositoryNotify(wrapper)
    }

    fun putData(type: AdSourceType, t: T) {
        getLoader().removeAd2(type, t)
    }

    open fun onDataReleased(data: T) {}

    /**
     * Called from the loader's initializer, where requestSize receives the loader's Int argument.
     */
    abstract fun fetchData(
        page: Page, type: AdSourceType, requestSize: Int
    ): d_2<List<T>>

    fun setParser(parser: (T, AdType<T, *>, AdSourceType, Page) -> AdSourceType) {
        getLoader().setSourceParser(parser)
    }


    /**
     * Forwards only notifications whose adType and page both match this repository, and drops
     * nulls.
     */
    private val notifyObserver = Observer<AdBinder.KeyWrapper> {
        if (!(it != null && type == it.adType && page == it.page)) return@Observer
        onRepositoryNotify(it)
    }

    /**
     * This must stay below notifyObserver, because initializers run in order and an earlier block
     * would subscribe null.
     */
    init {
        LiveEventBus.get("on_repository_notify", AdBinder.KeyWrapper::class.java).observeForever(notifyObserver)
    }

    private val releaseObserver = registerLocalBroadcast(
        "release_ad_data_default", type.type
    ) {
        onDataReleased(it ?: return@registerLocalBroadcast)
    }

    /**
     * The broadcast carries no source type, so the data is removed under every registered one.
     */
    private val removeObserver = registerLocalBroadcast(
        "remove_ad_data_default", type.type
    ) {
        val ad = it ?: return@registerLocalBroadcast
        AdSourceType.getList().forEach { sourceType ->
            putData(sourceType, ad)
        }
    }
}
