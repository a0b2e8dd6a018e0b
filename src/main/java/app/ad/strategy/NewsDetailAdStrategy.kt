/*
 * Configures ads for the news detail page and maps loaded ad objects to list items. Three types
 * are listed with only the single source, every source reports disabled, and priority and weight
 * are final so subclasses cannot alter them. createView picks a layout from the runtime class of
 * the data rather than from the ad type.
 */
package app.ad.strategy

import android.content.Context
import android.view.ViewGroup
import ad.display.control.SimpleAdLoader
import app.factory.ComponentRegistry
import app.factory.DataItem
import app.factory.Item
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import com.zx.common.business.ad.repository.page.own.OwnAdData

open class NewsDetailAdStrategy : SimpleAdLoader() {
    override fun currentPage() = Page.NEWS_DETAIL
    override fun getTypesFor(page: Page): List<AdType<*, *>> = arrayListOf(AdType.TYPE_TENCENT_MODEL, AdType.TYPE_ONW_AD, AdType.TYPE_CSJ_SELF_RENDER)
    override fun getSourceTypesFor(page: Page): List<AdSourceType> = arrayListOf(AdSourceType.TYPE_SINGLE)
    override fun isSourceEnabled(type: AdType<*, *>, sourceType: AdSourceType, page: Page) = false
    /**
     * Every branch returns 1, so all types tie on priority; weight below is likewise 1F for every
     * type.
     */
    override final fun getPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page) =
        when (type) {
            AdType.TYPE_CSJ_SELF_RENDER -> 1
            AdType.TYPE_ONW_AD -> 1
            else -> 1
        }

    override final fun getWeight(type: AdType<*, *>, adSourceType: AdSourceType, page: Page) = when (type) {
        AdType.TYPE_CSJ_SELF_RENDER -> 1F
        else -> 1F
    }

    override fun createView(
        context: Context, parent: ViewGroup, data: Any,
        fromType: AdType<*, *>?, type: AdType<*, *>,
        fromSourceType: AdSourceType?, adSourceType: AdSourceType, page: Page
    ): Item? {
        // Express views get the model render layout, TTFeedAd and OwnAdData share the big detail
        // layout, and any other data returns null.
        return when (data) {
            is NativeExpressADView -> DataItem.wrap(data, ComponentRegistry.resolve("id_model_render_item"))
            is TTFeedAd -> DataItem.wrap(data, ComponentRegistry.resolve("id_news_detail_big_ad_item"))
            is OwnAdData -> DataItem.wrap(data, ComponentRegistry.resolve("id_news_detail_big_ad_item"))
            else -> null
        }
    }
}
