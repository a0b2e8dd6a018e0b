/*
 * Loads through AdLoader.loadList. It adapts a single-item view factory into one that yields
 * lists, and reduces each non-empty result to its first item. Subclasses build items in
 * createLoader, which createView reaches only for list data, and may steer the fallback ad type
 * and source through pickAdType and pickSourceType. The entry points are synchronized on the
 * instance, so one call at a time runs per loader.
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

/**
 * 定义一个抽象类，[createView] 仅在数据为列表时交由 [createLoader] 创建。
 */
abstract class ListAdLoader : BasePriorityRule(), AdLoader<Item>, AdViewFactory<Item> {

    /**
     * The lock covers only building the Observable, so anything emitted after return runs without
     * it. Errors from loadList are not caught here and reach the subscriber.
     */
    @Synchronized
    final override fun load(
        context: Context, parent: ViewGroup, page: Page,
        loadable: AdViewFactory<Item>?,
        types: List<AdType<*, *>>,
        sourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        fallbackSourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>,
        cacheEnable: Boolean,
        priority: Int,
        retryCount: Int,
    ): Observable<AdResult<Item>> {
        // Both picks default to null, which loadList receives as no fallback type or source.
        val fallbackType: AdType<*, *>? = pickAdType(
            types,
            sourceTypes,
            defaultType,
            fallbackSourceType,
            priorityHolders,
            cacheEnable
        )
        val fallbackSource: AdSourceType? = pickSourceType(
            types,
            sourceTypes,
            defaultType,
            fallbackSourceType,
            priorityHolders,
            cacheEnable
        )
        // The wrapper forwards all eight arguments to loadable.createView and turns a returned
        // item X into listOf(X), keeping null as null. A null loadable passes null.
        return AdLoader.loadList(
            context, loadable?.let { f -> AdViewFactory { c, p, d, t, n, s, ns, pg -> f.createView(c, p, d, t, n, s, ns, pg)?.let { listOf(it) } } }, parent,
            page, defaultType, fallbackSourceType, fallbackType, fallbackSource,
            priorityHolders, cacheEnable
        ).filter { it.data.isNotEmpty() }.map { AdLoader.AdResult.wrapCopy(it.data[0], it) }
    }

    /**
     * When load calls this, it re-enters the monitor it already holds, so the call does not block.
     */
    @Synchronized
    open fun pickSourceType(
        types: List<AdType<*, *>>,
        sourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        fallbackSourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>,
        cacheEnable: Boolean,
    ): AdSourceType? = null

    @Synchronized
    open fun pickAdType(
        types: List<AdType<*, *>>,
        sourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        fallbackSourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>,
        cacheEnable: Boolean,
    ): AdType<*, *>? = null

    @Synchronized
    final override fun createView(
        context: Context,
        parent: ViewGroup,
        data: Any,
        specificType: AdType<*, *>?,
        type: AdType<*, *>,
        defaultSourceType: AdSourceType?,
        adSourceType: AdSourceType,
        page: Page,
    ): Item? {
        // Any other data, including a single non-list object, yields null without calling
        // createLoader.
        return if (data is List<*>) createLoader(
            context,
            parent,
            data,
            specificType,
            type,
            defaultSourceType,
            adSourceType,
            page
        )
        else null
    }

    abstract fun createLoader(
        activity: Context,
        parentView: ViewGroup,
        data: List<*>,
        specificType: AdType<*, *>?,
        fallbackAdType: AdType<*, *>,
        defaultSourceType: AdSourceType?,
        fallbackSourceType: AdSourceType,
        page: Page,
    ): Item?

}
