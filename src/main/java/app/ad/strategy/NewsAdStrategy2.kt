/*
 * Configures a list ad loader for Page.NEWS_DETAIL with two ad types and two source types, and
 * turns loaded ad data into list items. The page arguments are never used; answers depend only on
 * type and source type. canLoad pairs them so that single-ad sources serve any type except CSJ
 * self-render, and every other source serves only CSJ self-render.
 */
package app.ad.strategy

import android.content.Context
import android.view.ViewGroup
import ad.display.control.ListAdLoader
import app.factory.ComponentRegistry
import app.factory.DataItem
import app.factory.Item
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page

/**
 * 新闻信息流广告的策略
 *
 */
class NewsAdStrategy2 : ListAdLoader() {
    override fun currentPage() =Page.NEWS_DETAIL
    override fun getTypesFor(page: Page): List<AdType<*, *>> {
        return arrayListOf(
            AdType.TYPE_TENCENT_MODEL,AdType.TYPE_CSJ_SELF_RENDER
        )
    }

    override fun getSourceTypesFor(page: Page): List<AdSourceType> {
        return arrayListOf( AdSourceType.TYPE_SINGLE,AdSourceType.TYPE_THREE )
    }
    override fun canLoad(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Boolean {
        return when(adSourceType) {
            AdSourceType.TYPE_SINGLE->type!=AdType.TYPE_CSJ_SELF_RENDER
            else-> {
                type==AdType.TYPE_CSJ_SELF_RENDER}
        }
    }

    /**
     * CSJ self-render gets load priority 1 and every other type gets 3, whatever the source type
     * or page.
     */
    override fun getLoadPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page): Int {
        return when(type){
            AdType.TYPE_CSJ_SELF_RENDER->1
            else -> 3
        }
    }

    override fun getPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page)=
        1

    override fun getWeight(type: AdType<*, *>, adSourceType: AdSourceType, page: Page) = 1f

    /**
     * Reports every source as disabled for any type, source and page.
     */
    override fun isSourceEnabled(
        type: AdType<*, *>,
        sourceType: AdSourceType,
        page: Page
    ): Boolean {
        return false
    }

    override fun createLoader(
        context: Context,
        parent: ViewGroup,
        data: List<*>,
        adType: AdType<*, *>?,
        type: AdType<*, *>,
        sourceType: AdSourceType?,
        adSourceType: AdSourceType,
        page: Page
    ): Item? {
        // An empty list yields no item, which also keeps data[0] below from failing.
        if (data.isEmpty()) return null
        //广点通
        if(data.size<=1){
            // With exactly one element, only a NativeExpressADView is wrapped, using the model
            // render layout; any other single element falls through to return null.
            val d = data[0]
            if (d is NativeExpressADView) {
                return DataItem.FACTORY.wrap(d,
                    ComponentRegistry.resolve("id_model_render_item"))
            }
        }else{
            // Two or more elements are wrapped as one list with the three-image layout, and their
            // types are not checked; for example, three CSJ ads become a single item.
            return DataItem.FACTORY.wrap(data,
                ComponentRegistry.resolve("id_news_detail_three_image_ad_item"))
        }
        return null
    }
}
