/*
 * Adapts the NewsAdStrategy behaviour for Page.VIDEO_DETAIL_LIST. createView picks a list item
 * layout from the ad type's data class, and resolveSourceType always settles on single-ad sources.
 * The data object is passed to the wrapper as it is.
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

/**
 * 视频详情页广告的策略
 *
 */
class VideoDetailAdStrategy : NewsAdStrategy() {
    override fun currentPage() = Page.VIDEO_DETAIL_LIST
    override fun createView(
        context: Context,
        parent: ViewGroup,
        data: Any,
        adType: AdType<*, *>?,
        type: AdType<*, *>,
        sourceType: AdSourceType?,
        adSourceType: AdSourceType,
        page: Page
    ): Item? {
        // Class objects are compared with equals, so a branch is taken only for that exact class,
        // not a subclass. NativeADDataRef, OwnAdData and TTFeedAd share the video detail layout,
        // NativeExpressADView gets the model layout, and any other class produces no item.
        return when (type.type) {
            NativeADDataRef::class.java -> {
                DataItem.FACTORY.wrap(data,
                    ComponentRegistry.resolve("id_video_detail_ad_item"))
            }

            //广点通
            NativeExpressADView::class.java -> {
                DataItem.FACTORY.wrap(data,
                    ComponentRegistry.resolve("id_model_ad_item"))
            }

            //自己的
            OwnAdData::class.java -> {
                DataItem.FACTORY.wrap(data,
                    ComponentRegistry.resolve("id_video_detail_ad_item"))
            }

            TTFeedAd::class.java -> {
                DataItem.FACTORY.wrap(data,
                    ComponentRegistry.resolve("id_video_detail_ad_item"))
            }

            else -> {
                null
            }
        }
    }
    /**
     * Ignores every argument, including the candidate lists, the counts and the enabled flag, and
     * returns TYPE_SINGLE.
     */
    override fun resolveSourceType(
        types: List<AdType<*, *>>,
        sourceTypes: List<AdSourceType>,
        type: AdType<*, *>?,
        sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>,
        enabled: Boolean,
        minCount: Int,
        maxCount: Int
    )= AdSourceType.TYPE_SINGLE
}
