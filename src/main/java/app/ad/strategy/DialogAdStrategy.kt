/*
 * Supplies the ad settings for the dialog page and turns a loaded ad object into a view for it.
 * Only the Tencent model type with the single source is listed, every source reports disabled, and
 * priority and weight are a flat 1. createView branches on the runtime class of the ad data, and
 * any other class yields null.
 */
package app.ad.strategy

import android.content.Context
import android.view.ViewGroup
import ad.display.control.ViewAdLoader
import app.component.ComponentHelper
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeExpressADView
import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page

class DialogAdStrategy : ViewAdLoader() {
    override fun currentPage() = Page.DIALOG
    override fun getTypesFor(page: Page): List<AdType<*, *>> = arrayListOf(AdType.TYPE_TENCENT_MODEL)
    override fun getSourceTypesFor(page: Page): List<AdSourceType> = arrayListOf(AdSourceType.TYPE_SINGLE)
    override fun isSourceEnabled(type: AdType<*, *>, sourceType: AdSourceType, page: Page) = false
    override fun getPriority(type: AdType<*, *>, adSourceType: AdSourceType, page: Page) = 1
    override fun getWeight(type: AdType<*, *>, adSourceType: AdSourceType, page: Page) = 1F

    override fun createView(
        context: Context, parent: ViewGroup, data: Any,
        fromType: AdType<*, *>?, type: AdType<*, *>,
        fromSourceType: AdSourceType?, adSourceType: AdSourceType, page: Page
    ): ViewResult? {
        when (data) {
            is NativeExpressADView -> {
                // The express view is attached to the parent before render is called, and it is
                // returned as both the view and the data.
                parent.addView(data)
                data.render()
                return ViewResult(data, data)
            }
            is TTFeedAd -> {
                ComponentHelper.sendValue("id_layout_helper_dialog_ad", "id_layout_item_dialog_ad", data)
                return ComponentHelper.findById("id_layout_helper_dialog_ad")?.view?.let { ViewResult(it, data) }
            }
        }
        return null
    }
}
