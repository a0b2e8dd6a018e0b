/*
 * Payment channels used by UserWithdrawDetailsRsp.ThirdChannel; code is a readable property equal
 * to the entry name.
 */
package app.enums

enum class PayChannel(val code:String) {
    Unknown("Unknown"),
    WeChatPay("WeChatPay"),
    AliPay("AliPay"),
}
