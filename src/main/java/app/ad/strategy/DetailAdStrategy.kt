/*
 * Reuses NewsDetailAdStrategy unchanged, but reports Page.VIDEO_DETAIL as its page.
 */
package app.ad.strategy

import com.zx.common.business.ad.common.Page

/**
 * 详情页的广告策略
 *
 */
open class DetailAdStrategy : NewsDetailAdStrategy() {
    override fun currentPage(): Page {
        return Page.VIDEO_DETAIL
    }
}
