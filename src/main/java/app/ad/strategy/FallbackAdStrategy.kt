/*
 * Keeps the slot counting from NewsAdStrategy but reports the news-detail list page, and always
 * asks for three ads per hit whatever the hit count is.
 */
package app.ad.strategy

import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import com.zx.common.business.ad.common.Page
import ad.display.control.AdSlotConfig

class FallbackAdStrategy : NewsAdStrategy() {
    override fun currentPage() = Page.NEWS_DETAIL_LIST

    override fun resolveSourceType(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ) = AdSourceType.TYPE_THREE
}
