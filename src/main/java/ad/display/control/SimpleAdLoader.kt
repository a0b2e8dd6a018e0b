/*
 * Loads with no gating and no fallback choice. Each call goes straight to AdLoader.load with null
 * fallback type and source, keeps only results with a non-empty list, maps each of them to its
 * first item and turns any error into an empty stream. Load priority is sealed at the base value
 * of 1.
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

abstract class SimpleAdLoader : BasePriorityRule(), AdViewFactory<Item>, AdLoader<Item> {

    /**
     * Must run before SimpleFirstMapper, which reads data[0].
     */
    object SimpleNonEmptyFilter : Predicate<AdLoader.AdResult<List<Item>>> {
        override fun test(t: AdLoader.AdResult<List<Item>>): Boolean {
            return t.data.isNotEmpty()
        }
    }

    object SimpleFirstMapper : Function<AdLoader.AdResult<List<Item>>, AdLoader.AdResult<Item>> {
        override fun apply(t: AdLoader.AdResult<List<Item>>): AdLoader.AdResult<Item> {
            return AdLoader.AdResult.wrapCopy(t.data[0], t)
        }
    }

    /**
     * Final, so subclasses can customise view creation and the rule hooks but not this pipeline.
     */
    final override fun load(
        context: Context, parent: ViewGroup, page: Page,
        loadable: AdViewFactory<Item>?,
        types: List<AdType<*, *>>,
        sourceTypes: List<AdSourceType>,
        defaultType: AdType<*, *>?,
        fallbackSourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>,
        cacheEnable: Boolean,
        priority: Int, retryCount: Int,
    ): Observable<AdResult<Item>> {
        return AdLoader.load(
            context, parent,
            page, loadable,
            defaultType,
            fallbackSourceType, null, null, priorityHolders,
            cacheEnable
        )
            // 过滤空数据
            .filter(SimpleNonEmptyFilter)
            .map(SimpleFirstMapper)
            .onErrorResumeNext(Observable.empty())
    }

    /**
     * Both return this, typed as one role only.
     */
    fun asAdLoader(): AdLoader<Item> = this

    fun asLoadable(): AdViewFactory<Item> = this

    /**
     * Final, fixing defaultLoadPriority's value of 1 for every subclass.
     */
    final override fun getLoadPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Int {
        return super.getLoadPriority(type, adSourceType, page)
    }
}
