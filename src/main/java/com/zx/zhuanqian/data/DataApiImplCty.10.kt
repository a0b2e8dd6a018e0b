package com.zx.zhuanqian.data

import com.google.gson.annotations.SerializedName as c

class DataApiImplCty {
    companion object {
        @JvmField
        var unionid: String? = null

    }


    data class GoldCoins(
        @c("prize_type")
        var prize_type: Int,

        @c("gold")
        var gold: Int,
        @c("duration")
        var duration: Long,
        @c("type")
        var type: String,
        @c("ad_url")
        var ad_url: String,
        @c("ad_img")
        var ad_img: String,
        @c("ad_gold")
        var ad_gold: Long,
        @c("ad_id")
        var ad_id: Long
    )


    /**
     * birthday is the only nullable field. The keys zixun_amount and shop_amount are bound to
     * newAmount and shopAmount, so those property names differ from their keys.
     */
    data class LoginData(
        @c("parent_id")
        var parent_id : Long,
        @c("unionid")
        var unionid: String,
        @c("openid")
        var openid: String,
        @c("user_name")
        var user_name : String,
        @c("sex")
        var sex : Int,
        @c("avatar")
        var avatar : String,
        @c("device_number")
        var device_number : String,
        @c("apply_channel")
        var apply_channel : Long,
        @c("invitation_code")
        var invitation_code: String,
        @c("create_time")
        var create_time: String,
        @c("id")
        var id: Long,
        @c("birthday")
        var birthday: String?,
        @c("hobby")
        var hobby: String,
        @c("education")
        var education: String,
        @c("job")
        var job: String,
        @c("gold")
        var gold: Long,
        @c("cash")
        var cash: Double,
        @c("withdraw")
        var withdraw: Double,
        @c("AuthToken")
        var AuthToken: String,
        @c("single_duration")
        var single_duration: Int,
        @c("GoldToRmb")
        var GoldToRmb: Int,
        @c("taolijin")
        var taolijin: Double,
        @c("zixun_amount")
        var newAmount: Double,
        @c("shop_amount")
        var shopAmount: Double,



    )
}
