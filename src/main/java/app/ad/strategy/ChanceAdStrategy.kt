/*
 * Reuses the news-list slot counting but flips the source choice: the first counted hit asks for a
 * single ad, and any other hit count, zero included, asks for three.
 */
package app.ad.strategy

import com.zx.common.business.ad.common.AdSourceType
import com.zx.common.business.ad.common.AdType
import ad.display.control.AdSlotConfig

class ChanceAdStrategy : NewsAdStrategy() {
    override fun resolveSourceType(
        types: List<AdType<*, *>>, sourceTypes: List<AdSourceType>, type: AdType<*, *>?, sourceType: AdSourceType?,
        priorityHolders: List<AdSlotConfig>, forceLoad: Boolean, loadingCount: Int, adIndex: Int
    ) = if (hitCount == 1) AdSourceType.TYPE_SINGLE else AdSourceType.TYPE_THREE
}
