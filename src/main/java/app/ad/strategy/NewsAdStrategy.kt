/*
 * Decides where ads go in the home news list and which layout wraps each loaded ad. shouldLoad
 * moves nextTarget and raises hitCount, resolveSourceType reads hitCount, and reset clears both,
 * so spacing carries across calls on one instance until reset. Subclasses change the page, source
 * rules or start values and inherit this counting.
 */
package app.ad.strategy

import android.content.Context
import android.view.ViewGroup
import ad.display.control.AdSlotConfig
import ad.display.control.FilteredAdLoader
import app.factory.DataItem
import app.factory.ComponentRegistry
import app.factory.Item
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.page.own.OwnAdData

open class NewsAdStrategy : FilteredAdLoader() {
    var nextTarget = 2
    /**
     * Drawn once per instance: 3 * random() lies in [0, 3), so step is 2, 3 or 4, and reset does
     * not draw a new one.
     */
    var step = (3 * Math.random()).toInt() + 2
    var hitCount = 0

    override fun currentPage() = Page.HOME_NEWS
    override fun getTypesFor(page: Page): List<AdType<*, *>> = arrayListOf(AdType.TYPE_ONW_AD, AdType.TYPE_CSJ_SELF_RENDER, AdType.TYPE_TENCENT_MODEL)
    override fun getSourceTypesFor(page: Page): List<AdSourceType> = arrayListOf(AdSourceType.TYPE_SINGLE, AdSourceType.TYPE_THREE)
    override fun isSourceEnabled(type: AdType<*, *>, sourceType: AdSourceType, page: Page) = false
    override fun getPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Int {
        // Priority is the product of the 1-based positions in the inherited types and sourceTypes
        // lists, e.g. second type with second source gives 2 * 2 = 4; anything missing from either
        // list gets Int.MAX_VALUE.
        val ti = types.indexOf(type)
        val sti = sourceTypes.indexOf(adSourceType)
        if (ti >= 0 && sti >= 0) return (ti + 1) * (sti + 1)
        return Int.MAX_VALUE
    }

    override fun getWeight(type: AdType<*, *>, adSourceType: AdSourceType, page: Page) =
        if (type == AdType.TYPE_ONW_AD || type == AdType.TYPE_CSJ_SELF_RENDER || type == AdType.TYPE_TENCENT_MODEL) 1F else 0F

    override fun resolveAdType(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ): AdType<*, *>? = null

    /**
     * Because shouldLoad raises hitCount, this asks for a single ad only once exactly two hits
     * have been counted; any other count asks for three.
     */
    override fun resolveSourceType(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ): AdSourceType? = if (hitCount == 2) AdSourceType.TYPE_SINGLE else AdSourceType.TYPE_THREE

    override fun reset() {
        nextTarget = 2
        hitCount = 0
    }

    // An ad is placed when the loading count reaches the next target; the target then moves on by step.
    override fun shouldLoad(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ): Boolean {
        // Only an exact match counts: with nextTarget 2 and step 3, hits fall at loadingCount 2, 5
        // and 8, and the counts in between return false.
        if (loadingCount == nextTarget) {
            nextTarget += step
            hitCount++
            return true
        }
        return false
    }

    override fun createView(
        context: Context, parent: ViewGroup, data: Any,
        fromType: AdType<*, *>?, type: AdType<*, *>,
        fromSourceType: AdSourceType?, adSourceType: AdSourceType, page: Page
    ): Item? {
        // Matches on the class held by type.type, not on the data, and wraps the data unchanged
        // with a component looked up by id; an unlisted class yields null.
        when (type.type) {
            NativeADDataRef::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_news_ad_item"))
            NativeExpressADView::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_model_ad_item"))
            OwnAdData::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_news_ad_item"))
            TTFeedAd::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_news_ad_item"))
        }
        return null
    }
}
