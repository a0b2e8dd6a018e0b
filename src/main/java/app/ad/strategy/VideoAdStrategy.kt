/*
 * Reuses the news counting for the home video page, with only the single source and video layouts.
 * Both resolve methods return null, so this class picks no ad type or source type itself.
 * shouldLoad and reset repeat the parent logic with a start target of 1.
 */
package app.ad.strategy

import android.content.Context
import android.view.ViewGroup
import ad.display.control.AdSlotConfig
import app.factory.ComponentRegistry
import app.factory.DataItem
import app.factory.Item
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.page.own.OwnAdData

open class VideoAdStrategy : NewsAdStrategy() {
    /**
     * Runs after the initializers of NewsAdStrategy and overwrites them: the first hit is at
     * loadingCount 1, and step is 1, 2 or 3.
     */
    init {
        nextTarget = 1
        hitCount = 0
        step = (3 * Math.random()).toInt() + 1
    }

    override fun currentPage() = Page.HOME_VIDEO

    override fun getSourceTypesFor(page: Page): List<AdSourceType> = arrayListOf(AdSourceType.TYPE_SINGLE)

    override fun isSourceEnabled(type: AdType<*, *>, sourceType: AdSourceType, page: Page) = false

    override fun resolveAdType(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ): AdType<*, *>? = null

    override fun resolveSourceType(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ): AdSourceType? = null

    /**
     * Restores the start target and hit count but keeps the step drawn at construction.
     */
    override fun reset() {
        nextTarget = 1
        hitCount = 0
    }

    override fun shouldLoad(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ): Boolean {
        // With nextTarget 1 and step 2, hits fall at loadingCount 1, 3 and 5; only exact equality
        // counts, so a count passed over is not matched later.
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
        // Chooses by type.type: the Tencent express class gets the video model layout, the other
        // three known classes share id_video_ad_item, and unknown classes return null.
        when (type.type) {
            NativeADDataRef::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_video_ad_item"))
            NativeExpressADView::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_home_video_model_ad_item"))
            OwnAdData::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_video_ad_item"))
            TTFeedAd::class.java -> return DataItem.wrap(data, ComponentRegistry.resolve("id_video_ad_item"))
        }
        return null
    }
}
