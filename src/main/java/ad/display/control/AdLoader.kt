/*
 * Turns a priority-ordered list of ad slot configs into ad data or views, each wrapped in an
 * AdResult, using RxJava Observables. The entry points load and loadList can narrow the slot list
 * by ad type and source, then hand off to loadAll or loadAllList. Those either try only the first
 * slot or, when needAll is set, walk the slots in order until one yields a non-empty result. Each
 * slot's data comes from fetchHolderData and goes through an AdViewFactory when the factory
 * returns something; otherwise the raw items are cast to T. Errors and exhausted slot lists end as
 * an empty Observable rather than an error. Building a non-copy AdResult adds the config's
 * priority to its minCount, so the config objects are shared state that gets mutated.
 */
package ad.display.control

import android.content.Context
import android.view.ViewGroup
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.utils.doNothing
import com.zx.common.utils.observeIO
import com.zx.common.utils.observeMain
import com.zx.common.utils.subscribeIO
import com.zx.common.utils.toObservable
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject

/**
 * The companion AdLoaderImpl does not implement this interface. Its loading functions are reached
 * through the interface name, for example AdLoader.load(...).
 */
interface AdLoader<T> {

    /**
     * Implementations report their results as an Observable of AdResult. index and additional
     * default to 0 when callers omit them.
     */
    fun load(
        context: Context,
        container: ViewGroup,
        page: Page,
        loadable: AdViewFactory<T>?,
        type: List<AdType<*, *>>,
        source: List<AdSourceType>,
        preType: AdType<*, *>?,
        preSource: AdSourceType?,
        ad: List<AdSlotConfig>,
        enabled: Boolean,
        index: Int = 0,
        additional: Int = 0
    ): Observable<AdResult<T>>

    /**
     * Pairs a loaded value with the slot config it came from. data is a var, so holders of the
     * result can replace it later. isCopy marks instances built through wrapCopy.
     */
    class AdResult<T>(val adSlotConfig: AdSlotConfig, var data: T, private val isCopy: Boolean = false) {
        // Each non-copy construction mutates the shared config. With minCount 2 and priority 3 the
        // config holds 5 afterwards, and a second AdResult on the same config raises it to 8.
        // Copies leave the count untouched.
        init {
            if (!isCopy) {
                adSlotConfig.minCount = adSlotConfig.minCount + adSlotConfig.priority
            }
        }

        companion object {
            /**
             * Rewraps new data under the same config as src without raising minCount again,
             * because the copy flag is set.
             */
            fun <T> wrapCopy(data: T, src: AdResult<*>): AdResult<T> {
                return AdResult<T>(src.adSlotConfig, data, true)
            }
        }

        // Equality compares config, data and the copy flag, so a copy never equals a non-copy even
        // when both hold the same config and data.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdResult<*>) return false

            if (adSlotConfig != other.adSlotConfig) return false
            if (data != other.data) return false
            if (isCopy != other.isCopy) return false

            return true
        }

        // Combines the same three fields as equals with the usual 31 multiplier, so equal results
        // hash alike. Null data counts as 0.
        override fun hashCode(): Int {
            var result = adSlotConfig.hashCode()
            result = 31 * result + (data?.hashCode() ?: 0)
            result = 31 * result + (if (isCopy) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ADResult(holder=$adSlotConfig, data=$data, isCopy=$isCopy)"
        }
    }

    companion object AdLoaderImpl {

        /**
         * Loads the holder at [index] with a factory for whole lists; an empty result or an error
         * moves on to the next holder, running past the end fails the subject.
         */
        @Synchronized
        private fun <T> loadListAsyncWithFallBack(
            parent: ViewGroup,
            factory: AdViewFactory<List<T>>?,
            priorityHolders: List<AdSlotConfig>,
            page: Page,
            index: Int,
            context: Context,
            startTime: Long,
            type: AdType<*, *>?,
            source: AdSourceType?,
            subject: SingleSubject<AdResult<List<T>>>
        ) {
            // The Throwable raised here carries no message. loadListAsync turns it into an empty
            // Observable, so callers never see this error.
            if (priorityHolders.isEmpty() || index >= priorityHolders.size || index < 0) {
                subject.onError(Throwable())
            } else {
                (
                    Observable.just(priorityHolders[index])
                        .observeIO()
                        .flatMap { holder ->
                            return@flatMap fetchHolderData(holder, page)
                                .observeMain()
                                .map {
                                    // The factory receives the whole fetched list at once, along
                                    // with both the requested type and source and the holder's
                                    // own. A non-null return becomes the result as is.
                                    factory?.createView(
                                        context,
                                        parent,
                                        it,
                                        type,
                                        holder.adType,
                                        source,
                                        holder.sourceType,
                                        page
                                    )?.let { return@map it }
                                    // When there is no factory, or it returns null, the raw list
                                    // is cast unchecked to List<T>.
                                    return@map it as List<T>
                                }
                                .filter { it.isNotEmpty() }
                                .observeIO()
                                .doOnNext {
                                    // A SingleSubject keeps only its first terminal signal, so the
                                    // first holder to succeed fixes the outcome. Example: with
                                    // three holders, where the first yields an empty list and the
                                    // second errors, the third's list reaches the subject wrapped
                                    // with the third config. Building this AdResult also raises
                                    // that config's minCount.
                                    subject.onSuccess(AdResult(holder, it))
                                }
                        }
                        .switchIfEmpty {
                            // Runs when the filter above dropped an empty list or the fetch
                            // completed without emitting. It tries the next holder in priority
                            // order.
                            loadListAsyncWithFallBack(
                                parent, factory, priorityHolders, page, index + 1,
                                context, startTime, type, source, subject
                            )
                        }
                        .doOnError {
                            // A failed fetch, view creation or cast also moves on to index + 1.
                            loadListAsyncWithFallBack(
                                parent, factory, priorityHolders, page, index + 1,
                                context, startTime, type, source, subject
                            )
                        }
                ).doNothing()
            }
        }

        /**
         * Loads the holder at [index] with a factory for single items; an empty result or an error
         * moves on to the next holder, running past the end fails the subject.
         */
        @Synchronized
        private fun <T> loadListSyncWithFallBack(
            parent: ViewGroup,
            priorityHolders: List<AdSlotConfig>,
            page: Page,
            index: Int,
            factory: AdViewFactory<T>?,
            context: Context,
            startTime: Long,
            type: AdType<*, *>?,
            source: AdSourceType?,
            subject: SingleSubject<AdResult<List<T>>>
        ) {
            // Same bounds check as the whole-list variant. loadListSync converts the resulting
            // error into an empty Observable.
            if (priorityHolders.isEmpty() || index >= priorityHolders.size || index < 0) {
                subject.onError(Throwable())
            } else {
                (
                    Observable.just(priorityHolders[index])
                        .observeIO()
                        .flatMap { holder ->
                            return@flatMap fetchHolderData(holder, page)
                                .observeMain()
                                .map {
                                    // Each fetched item becomes a view separately. Example: for
                                    // items [a, b], where the factory returns a view for a and
                                    // null for b, the result is [viewOfA, b], with b cast
                                    // unchecked to T.
                                    return@map it.map {
                                        var data = it
                                        factory?.createView(
                                            context,
                                            parent,
                                            it,
                                            type,
                                            holder.adType,
                                            source,
                                            holder.sourceType,
                                            page
                                        )?.apply { data = this }
                                        return@map data as T;
                                    }
                                }
                                .filter { it.isNotEmpty() }
                                .observeIO()
                                .doOnNext {
                                    // The first success wins, because the SingleSubject ignores
                                    // later signals. Constructing the AdResult also adds the
                                    // holder's priority to its minCount.
                                    subject.onSuccess(AdResult(holder, it))
                                }
                        }
                        .switchIfEmpty {
                            // A list left empty after view creation skips to the next holder.
                            loadListSyncWithFallBack(
                                parent, priorityHolders, page, index + 1, factory,
                                context, startTime, type, source, subject
                            )
                        }
                        .doOnError {
                            // Errors, including a failed cast of an item to T, skip to the next
                            // holder as well.
                            loadListSyncWithFallBack(
                                parent, priorityHolders, page, index + 1, factory,
                                context, startTime, type, source, subject
                            )
                        }
                ).doNothing()
            }
        }

        /**
         * Entry point for factories that build one view per item. It applies the optional type and
         * source filter, then delegates to loadAll. An empty input list returns an empty
         * Observable without fetching anything.
         */
        @Synchronized
        fun <T> load(
            context: Context,
            parent: ViewGroup,
            page: Page,
            factory: AdViewFactory<T>?,
            type: AdType<*, *>?,
            source: AdSourceType?,
            filterType: AdType<*, *>?,
            filterAdSource: AdSourceType?,
            priorityHolders: List<AdSlotConfig>,
            needAll: Boolean
        ): Observable<AdResult<List<T>>> {
            return (if (priorityHolders.isNotEmpty()) {
                //  过滤广告
                priorityHolders.toObservable().subscribeIO().observeIO()
                    .map {
                        // No filter keeps the emitted list unchanged. Only a source filter keeps
                        // holders with that sourceType, and only a type filter keeps holders with
                        // that adType. Both filters require both to match. The filtered branches
                        // select from priorityHolders itself. A filter that matches nothing gives
                        // an empty list, which loadAll turns into an empty stream.
                        if (filterType != null || filterAdSource != null) {
                            if (filterType == null) {
                                priorityHolders.filter { it.sourceType == filterAdSource }
                            } else if (filterAdSource == null) {
                                priorityHolders.filter { it.adType == filterType }
                            } else {
                                priorityHolders.filter { it.adType == filterType && it.sourceType == filterAdSource }
                            }
                        } else {
                            it
                        }
                    }
                    .flatMap {
                        // The emitted value is used as the holder list here, so the filtered list
                        // reaches loadAll as one item.
                        loadAll(context, parent, page, factory, type, source, it, needAll)
                    }

            } else {
                Observable.empty()
            })
        }

        /**
         * Mirrors load but for factories that turn a whole fetched list into a List<T> in one
         * call. Filtering works the same way, and the result goes to loadAllList.
         */
        @Synchronized
        fun <T> loadList(
            context: Context,
            factory: AdViewFactory<List<T>>?,
            parent: ViewGroup,
            page: Page,
            type: AdType<*, *>?,
            source: AdSourceType?,
            filterType: AdType<*, *>?,
            filterAdSource: AdSourceType?,
            priorityHolders: List<AdSlotConfig>,
            needAll: Boolean
        ): Observable<AdResult<List<T>>> {

            return (if (priorityHolders.isNotEmpty()) {
                //  过滤广告
                priorityHolders.toObservable().subscribeIO().observeIO()
                    .map {
                        // Same filtering rules as in load: one filter set matches on that field
                        // alone, both set must both match, none set keeps the list.
                        if (filterType != null || filterAdSource != null) {
                            if (filterType == null) {
                                priorityHolders.filter { it.sourceType == filterAdSource }
                            } else if (filterAdSource == null) {
                                priorityHolders.filter { it.adType == filterType }
                            } else {
                                priorityHolders.filter { it.adType == filterType && it.sourceType == filterAdSource }
                            }
                        } else {
                            it
                        }
                    }
                    .flatMap {
                        loadAllList(context, factory, parent, page, type, source, it, needAll)
                    }

            } else {
                Observable.empty()
            })
        }

        /**
         * Without needAll, only the first holder is tried and there is no fallback. With needAll,
         * holders are tried in order until one yields non-empty data. Any error ends the stream
         * empty through onErrorResumeNext.
         */
        @Synchronized
        fun <T> loadAll(
            context: Context,
            parent: ViewGroup,
            page: Page,
            factory: AdViewFactory<T>?,
            type: AdType<*, *>?,
            source: AdSourceType?,
            priorityHolders: List<AdSlotConfig>,
            needAll: Boolean
        ): Observable<AdResult<List<T>>> {
            return (if (priorityHolders.isNotEmpty()) {
                Observable.just(priorityHolders)
                    .subscribeIO()
                    .observeIO()
                    .flatMap { holders ->
                        return@flatMap if (needAll) {
                            loadListSync(
                                parent,
                                holders,
                                page,
                                factory,
                                context,
                                type,
                                source
                            )
                        } else {
                            // holders is non-empty here, because the outer check returns empty
                            // otherwise, so index 0 exists.
                            Observable.just(holders[0]).subscribeIO().observeIO()
                                .flatMap { holder ->
                                    fetchHolderData(holder, page)
                                        .observeMain()
                                        .map {
                                            return@map it.map {
                                                /**
                                                 * 将数据转换成视图
                                                 */
                                                var data = it
                                                // The factory's result replaces the item only when
                                                // it is non-null; otherwise the raw item is kept and
                                                // cast to T.
                                                factory?.createView(
                                                    context,
                                                    parent,
                                                    it,
                                                    type,
                                                    holder.adType,
                                                    source,
                                                    holder.sourceType,
                                                    page
                                                )?.apply { data = this }
                                                return@map data as T;
                                            }
                                        }
                                        .filter { it.isNotEmpty() }
                                        .doOnError {
                                            // The stack trace is printed, and the error then
                                            // continues downstream to onErrorResumeNext, which
                                            // completes the stream empty.
                                            it.printStackTrace()
                                        }
                                        .observeIO()
                                        .concatMap {
                                            // Emits one AdResult per non-empty list. Each one adds
                                            // the first holder's priority to its minCount.
                                            return@concatMap Observable.just(AdResult(holder, it))
                                        }
                                }
                        }
                    }
                    .onErrorResumeNext(Observable.empty<AdResult<List<T>>>())

            } else Observable.empty())
        }

        @Synchronized
        private fun fetchHolderData(holder: AdSlotConfig, page: Page): Observable<List<Any>> {
            // Looks up the repository for this page and the holder's ad type, then requests data
            // with the holder's source, priority and enabled flag. Each emission is cast to
            // List<Any>, so callers can map the items generically.
            return AdManager.getRepository(page, holder.adType as AdType<Any, *>).requestData(holder.sourceType, holder.priority, holder.enabled).map {
                it as List<Any>
            }
        }

        fun <T> loadAllList(
            context: Context,
            factory: AdViewFactory<List<T>>?,
            parent: ViewGroup,
            page: Page,
            type: AdType<*, *>?,
            source: AdSourceType?,
            priorityHolders: List<AdSlotConfig>,
            needAll: Boolean
        ): Observable<AdResult<List<T>>> {
            return (if (priorityHolders.isNotEmpty()) {
                Observable.just(priorityHolders)
                    .subscribeIO()
                    .observeIO()
                    .flatMap { holders ->
                        return@flatMap if (needAll) {
                            loadListAsync(
                                parent,
                                factory,
                                holders,
                                page,
                                context,
                                type,
                                source
                            )
                        } else {
                            Observable.just(holders[0]).subscribeIO().observeIO()
                                .flatMap { holder ->
                                    fetchHolderData(holder, page)
                                        .observeMain()
                                        .map {
                                            // A non-null factory result is emitted as is; a null
                                            // one falls through to the raw items below.
                                            factory?.createView(
                                                context,
                                                parent,
                                                it,
                                                type,
                                                holder.adType,
                                                source,
                                                holder.sourceType,
                                                page
                                            )?.let { return@map it }
                                            // Without a usable factory result, each raw item is
                                            // cast to T and the list is rebuilt with map.
                                            return@map it.map { item -> item as T }
                                        }
                                        .filter { it.isNotEmpty() }
                                        .doOnError {
                                            it.printStackTrace()
                                        }
                                        .observeIO()
                                        .concatMap {
                                            return@concatMap Observable.just(AdResult(holder, it))
                                        }
                                }
                        }
                    }
                    .onErrorResumeNext(Observable.empty<AdResult<List<T>>>())

            } else Observable.empty())
        }


        /**
         * Bridges the callback-style fallback search to an Observable. The subject is filled by
         * loadListAsyncWithFallBack starting at index 0, and its exhaustion error becomes an empty
         * Observable. The returned stream therefore emits at most one AdResult.
         */
        @Synchronized
        private fun <T> loadListAsync(
            viewGroup: ViewGroup,
            factory: AdViewFactory<List<T>>?,
            allList: List<AdSlotConfig>,
            page: Page,
            context: Context,
            type: AdType<*, *>?,
            source: AdSourceType?
        ): Observable<AdResult<List<T>>> {
            val single = SingleSubject.create<AdResult<List<T>>>()
            val startTime = System.currentTimeMillis()

            loadListAsyncWithFallBack(viewGroup, factory, allList, page, 0, context, startTime, type, source, single)
            return single.toObservable().onErrorResumeNext(
                Observable.empty<AdResult<List<T>>>()
            )
        }

        /**
         * Per-item counterpart of loadListAsync. It uses the same subject bridge and index 0
         * start, driving loadListSyncWithFallBack instead.
         */
        @Synchronized
        private fun <T> loadListSync(
            viewGroup: ViewGroup,
            allList: List<AdSlotConfig>,
            page: Page,
            factory: AdViewFactory<T>?,
            context: Context,
            type: AdType<*, *>?,
            source: AdSourceType?
        ): Observable<AdResult<List<T>>> {
            val single = SingleSubject.create<AdResult<List<T>>>()
            val startTime = System.currentTimeMillis()

            loadListSyncWithFallBack(viewGroup, allList, page, 0, factory, context, startTime, type, source, single)
            // As a Single turned into an Observable, this emits either one AdResult or, once every
            // holder has failed or come back empty, nothing at all.
            return single.toObservable().onErrorResumeNext(
                Observable.empty<AdResult<List<T>>>()
            )
        }

    }


}
