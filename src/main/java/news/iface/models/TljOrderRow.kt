/*
 * Holds one order row (buyer, goods, amounts, platform, times and status), with every property
 * nullable and null by default, so an empty instance can be created and filled in.
 */
package news.iface.models

/**
 * Times stay as raw strings and money as Double; the data class equals and copy cover all
 * seventeen properties.
 */
data class TljOrderRow(
        var userName: String? = null,
        var avatar: String? = null,
        var goodsImg: String? = null,
        var goodsTitle: String? = null,
        var orderAmount: Double? = null,
        var buyerCommissionAmount: Double? = null,
        var platform: String? = null,
        var tbType: String? = null,
        var platCreateTime: String? = null,
        var platVerifyTime: String? = null,
        var status: Int? = null,
        var statusTitle: String? = null,
        var tagImg: String? = null,
        var ordreType: String? = null,
        var platOrderNo: String? = null,
        var firstOrderReward: Double? = null,
        var directInvitationReward: Double? = null
)
