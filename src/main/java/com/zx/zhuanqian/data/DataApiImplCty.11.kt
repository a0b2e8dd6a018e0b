package com.zx.zhuanqian.data

import com.google.gson.annotations.SerializedName as c

/**
 * Nested data holders for gold list items, pay accounts, withdrawal list items,
 * box state, popup windows and share content.
 */
class DataApiImplCty {

/**
 * These are nested, not inner, classes, so each can be built without a DataApiImplCty instance.
 * Every field is non-null with no default, so all values must be supplied. Gold, cash and amount
 * are held as strings.
 */
data class GoldListItem(
    @c("type")
    var type: String,
    @c("gold")
    var gold: String,
    @c("cash")
    var cash: String,
    @c("create_time")
    var create_time: String
)

data class PayAccountData(
    @c("account")
    var account: String,
    @c("account_name")
    var account_name: String
)

data class WithdrawListItem(
    @c("id")
    var id: String,
    @c("user_id")
    var user_id: String,
    @c("amount")
    var amount: String,
    @c("withdraw_account_name")
    var withdraw_account_name: String,
    @c("withdraw_account")
    var withdraw_account: String,
    @c("withdraw_type")
    var withdraw_type: String,
    @c("status")
    var status: String,
    @c("create_time")
    var create_time: String,
    @c("update_time")
    var update_time: String
)

/**
 * Unlike the string amounts above, time is a Long and gold an Int.
 */
data class BoxState(
    @c("time")
    var time: Long,
    @c("gold")
    var gold: Int
)

/**
 * type and pop_type are separate keys, each held as its own Int.
 */
data class PopWnd(
    @c("type")
    var type: Int,
    @c("img_url")
    var img_url: String,
    @c("link_url")
    var link_url: String,
    @c("func_key")
    var func_key: String,
    @c("pop_type")
    var pop_type: Int
)

data class Share(
    @c("title")
    var title: String,
    @c("content")
    var content: String,
    @c("icon_url")
    var icon_url: String,
    @c("share_url")
    var share_url: String
)
}
