package app.model

/**
 * 开屏广告信息
 */
data class SplashAdInfo(
    var Id: Long,
    var Title: String?,
    var ImageUrl: String?,
    var LinkUrl: String?
)
