/*
 * Loads ads whose product is a rendered view paired with its ad object. It calls AdLoader.load
 * with no fallback type or source and reduces each non-empty result list to its first ViewResult.
 * Unlike the Item loaders, load stays open and has no error handler, so failures reach the
 * subscriber.
 */
package ad.display.control

import ad.display.control.AdLoader.AdResult
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * 定义一个抽象类，实现method[load]固定返回[ViewResult]。
 */
abstract class ViewAdLoader :
    BasePriorityRule(), AdViewFactory<ViewAdLoader.ViewResult>, AdLoader<ViewAdLoader.ViewResult> {

    /**
     * Open, so subclasses may replace the pipeline; if they reuse the filter and mapper, the
     * filter must come first.
     */
    override fun load(
        context: Context,
        parent: ViewGroup,
        page: Page,
        loadable: AdViewFactory<ViewResult>?,
        types: List<AdType<*, *>>,
        sourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        fallbackSourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>,
        cacheEnable: Boolean,
        priority: Int,
        retryCount: Int,
    ): Observable<AdResult<ViewResult>> {
        return AdLoader.load(
            context,
            parent, page,
            loadable,
            defaultType, fallbackSourceType, null, null, priorityHolders,
            cacheEnable
        )
            // 过滤空数据
            .filter(ViewNonEmptyFilter)
            .map(ViewFirstMapper)
    }

    /**
     * Returns 1 directly, without consulting PriorityRuleDefaults.
     */
    final override fun getLoadPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Int {
        return 1
    }

    /**
     * As a data class, two results are equal when both view and ad are equal.
     */
    data class ViewResult(val view: View, val ad: Any)

    /**
     * 过滤空数据。
     */
    object ViewNonEmptyFilter : Predicate<AdResult<List<ViewResult>>> {
        override fun test(t: AdResult<List<ViewResult>>): Boolean {
            return t.data.isNotEmpty()
        }
    }

    /**
     * Needs ViewNonEmptyFilter to run first, because an empty list would throw on data[0].
     */
    object ViewFirstMapper : Function<AdResult<List<ViewResult>>, AdResult<ViewResult>> {
        override fun apply(t: AdResult<List<ViewResult>>): AdResult<ViewResult> {
            return AdResult.wrapCopy(t.data[0], t)
        }
    }

    /**
     * Both return this, typed as one role only.
     */
    fun asAdLoader(): AdLoader<ViewResult> = this

    fun asLoadable(): AdViewFactory<ViewResult> = this

}
