package com.zx.zhuanqian.data

import com.google.gson.annotations.SerializedName as c

/**
 * Every field below is nullable, so callers must handle each one being absent.
 */
class DataApiImplCty {

    /*
    淘礼金相关
     */
    data class TljCheckAuthItem(
        @c("status") var status: Int?,
        @c("auth_url") var auth_url: String?,
        @c("appkey") var appkey: String?,
        @c("pid") var pid: String?
    )

    /**
     * Nothing here ties count or team_count to the size of user_list, and user_list may be null
     * rather than empty.
     */
    data class TljTeamInfoItem(
        @c("fansRules") var fansRules: String?,
        @c("count") var count: Int?,
        @c("team_count") var team_count: Int?,
        @c("user_list") var user_list: MutableList<TljTeamListItem>?,
    )

    data class TljTeamListItem(
        @c("user_name") var user_name: String?,
        @c("avatar") var avatar: String?,
        @c("create_time") var create_time: String?
    )

    data class TljOrderInfoItem(
        @c("orderRules") var orderRules: String?,
        @c("list") var list: MutableList<TljOrderListItem>?
    )

    data class TljOrderListItem(
        @c("userName") var userName: String?,
        @c("avatar") var avatar: String?,
        @c("goodsImg") var goodsImg: String?,
        @c("goodsTitle") var goodsTitle: String?,
        @c("orderAmount") var orderAmount: Double?,
        @c("buyerCommissionAmount") var buyerCommissionAmount: Double?,
        @c("platform") var platform: String?,
        @c("tbType") var tbType: String?,
        @c("platCreateTime") var platCreateTime: String?,
        @c("platVerifyTime") var platVerifyTime: String?,
        @c("status") var status: Int?,
        @c("statusTitle") var statusTitle: String?,
        @c("tagImg") var tagImg: String?,
        @c("ordreType") var ordreType: String?,
        @c("platOrderNo") var platOrderNo: String?,
        @c("firstOrderReward") var firstOrderReward: Double?,
        @c("directInvitationReward") var directInvitationReward: Double?
    )

}
