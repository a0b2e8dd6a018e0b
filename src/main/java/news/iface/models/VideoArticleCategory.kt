package news.iface.models

import news.iface.enums.VideoCategoryType

/**
 * 视频子分类
 */
data class VideoArticleCategory(
        val Key: VideoCategoryType,
        val Display: String?
)
