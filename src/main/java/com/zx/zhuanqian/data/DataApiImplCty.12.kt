package com.zx.zhuanqian.data

import com.google.gson.annotations.SerializedName

class DataApiImplCty {

    /**
     * id, title, ad_url and img1 are declared non-null, while img2 and img3 are nullable, so only
     * the first image is typed as always present.
     */
    data class OwnAdListItem(
        @SerializedName("id")
        var id: Long,
        @SerializedName("title")
        var title: String,
        @SerializedName("ad_url")
        var ad_url: String,
        @SerializedName("img1")
        var img1: String,
        @SerializedName("img2")
        var img2: String?,
        @SerializedName("img3")
        var img3: String?
    )

    /**
     * Every field is nullable, so callers must handle null for any key the response omits.
     */
    data class WalkTaskListItem(
        @SerializedName("id")
        var id: Long?,
        @SerializedName("img")
        var img: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("desc")
        var desc: String?,
        @SerializedName("time")
        var time: Long?,
        @SerializedName("time_string")
        var time_string: String?,
        @SerializedName("task_status")
        var task_status: Int?,
        @SerializedName("remain_time")
        var remain_time: Long?
    )

    /**
     * task_status, remain_time and time reuse the WalkTaskListItem keys.
     */
    data class ApplyWalkTaskItem(
        @SerializedName("task_status")
        var task_status: Int?,
        @SerializedName("remain_time")
        var remain_time: Long?,
        @SerializedName("time")
        var time: Long?,
        @SerializedName("gold")
        var gold: Int?
    )

    data class WalkGoldListItem(
        @SerializedName("id")
        var id: Int?,
        @SerializedName("user_id")
        var user_id: Int?,
        @SerializedName("gold")
        var gold: Int?
    )

    data class TljMoneyItem(
        @SerializedName("money")
        var money: Double?
    )

    data class TljInviteItem(
        @SerializedName("invite_code")
        var invite_code: String?,
        @SerializedName("share_url")
        var share_url: String?,
        @SerializedName("img_list")
        var img_list: List<String>?
    )

    // 购物 商品列表
    data class TljGoodsInfoItem(
        @SerializedName("redbagTotal")
        var redbagTotal: Double?,
        @SerializedName("redRules")
        var redRules: String?,
        @SerializedName("page")
        var page: Int?,
        @SerializedName("pageSize")
        var pageSize: Int?,
        @SerializedName("pages")
        var pages: Int?,
        @SerializedName("list")
        var list: List<TljGoodsListItem>?
    )
}
