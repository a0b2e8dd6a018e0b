package app.model

/**
 * 显示控制对象
 * @param QQ 客服 QQ
 * @param MaskAd T is display, F is hidden
 *
 */
data class ShowControlInfo(
    val QQ: String?,
    var MaskAd: Boolean,
    var ShowTaskTip: Boolean,
    var ShowToTop: Boolean
)
