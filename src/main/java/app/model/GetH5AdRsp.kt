package app.model

/**
 * <p>H5广告响应数据</p>
 */
data class GetH5AdRsp(
        val AdvertisementId: Long,
        val ImageUrl: String?,
        val AdUrl: String?,
        val AdTitle: String?,
        val AdveringSpaceId: Long,
        val AdCompany: String?,
        val Remark: String?
) {
}
