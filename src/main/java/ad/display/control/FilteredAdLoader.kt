/*
 * Gates each load on the subclass's shouldLoad, lets the subclass choose a fallback ad type and
 * source, then runs AdLoader.load and reduces its list results to single items. Results with empty
 * lists are dropped, only the first item of each remaining list is kept, and any error ends the
 * stream empty instead of reaching the subscriber. When shouldLoad refuses, no loading starts and
 * an empty Observable is returned.
 */
package ad.display.control

import ad.display.control.AdLoader.AdResult
import android.content.Context
import android.view.ViewGroup
import app.factory.Item
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * 定义一个抽象类，实现method[load]固定返回单个元素的[Observable]。
 */
abstract class FilteredAdLoader : BasePriorityRule(), AdViewFactory<Item>, AdLoader<Item> {

    /**
     * Keeps only results whose data list holds at least one item; LoaderResultFirstMapper depends
     * on this.
     */
    object LoaderResultNonEmptyFilter : Predicate<AdLoader.AdResult<List<Item>>> {
        override fun test(t: AdLoader.AdResult<List<Item>>): Boolean {
            return t.data.isNotEmpty()
        }
    }

    /**
     * Needs the non-empty filter to run first, because an empty list would throw on data[0].
     */
    object LoaderResultFirstMapper : Function<AdLoader.AdResult<List<Item>>, AdLoader.AdResult<Item>> {
        override fun apply(t: AdLoader.AdResult<List<Item>>): AdLoader.AdResult<Item> {
            return AdLoader.AdResult.wrapCopy(t.data[0], t)
        }
    }

    override fun load(
        context: Context, parent: ViewGroup, page: Page,
        loadable: AdViewFactory<Item>?,
        types: List<AdType<*, *>>,
        sourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        catchSourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>,
        cacheEnable: Boolean,
        priority: Int, retryCount: Int,
    ): Observable<AdResult<Item>> {
        // priority and retryCount affect the load only through shouldLoad and the two resolvers.
        if (shouldLoad(
                types,
                sourceTypes,
                defaultType,
                catchSourceType, priorityHolders,
                cacheEnable,
                priority,
                retryCount
            )
        ) {
            // Resolved before the source type; both resolvers receive the same arguments as
            // shouldLoad.
            val fallbackType: AdType<*, *>? = resolveAdType(
                types, sourceTypes,
                defaultType, catchSourceType, priorityHolders, cacheEnable, priority, retryCount
            )
            val fallbackSource: AdSourceType? = resolveSourceType(
                types, sourceTypes,
                defaultType, catchSourceType, priorityHolders, cacheEnable, priority, retryCount
            )
            // catchSourceType fills the fallback source position, followed by the resolved type
            // and source; a null from either resolver is passed on unchanged.
            return AdLoader.load(
                context, parent,
                page,
                loadable,
                defaultType, catchSourceType, fallbackType, fallbackSource, priorityHolders, cacheEnable
            )
                // 过滤空数据
                .filter(LoaderResultNonEmptyFilter)
                .map(LoaderResultFirstMapper)
                .onErrorResumeNext(Observable.empty())
        }
        return Observable.empty()
    }

    /**
     * Returning false makes load return Observable.empty() without calling either resolver.
     */
    abstract fun shouldLoad(
        sortedTypes: List<AdType<*, *>>,
        sortedSourceTypes: List<AdSourceType>,
        parserAdType: AdType<*, *>?,
        parserAdSourceType: AdSourceType?,
        adConfigs: List<AdSlotConfig>,
        cacheEnable: Boolean,
        priority: Int, retryCount: Int,
    ): Boolean

    abstract fun resolveSourceType(
        sortedTypes: List<AdType<*, *>>,
        sortedSourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        sourceType: AdSourceType?,
        adConfigs: List<AdSlotConfig>,
        cacheEnable: Boolean,
        priority: Int, retryCount: Int,
    ): AdSourceType?

    abstract fun resolveAdType(
        sortedTypes: List<AdType<*, *>>,
        sortedSourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        sourceType: AdSourceType?,
        adConfigs: List<AdSlotConfig>,
        cacheEnable: Boolean,
        priority: Int, retryCount: Int,
    ): AdType<*, *>?

    abstract fun reset()

    /**
     * Both return this, typed as one role, for callers that need only that interface.
     */
    fun asAdLoader(): AdLoader<Item> = this

    fun asLoadable(): AdViewFactory<Item> = this

    /**
     * Final and delegating to BasePriorityRule, so every subclass gets defaultLoadPriority, which
     * is 1.
     */
    final override fun getLoadPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Int {
        return super.getLoadPriority(type, adSourceType, page)
    }
}
