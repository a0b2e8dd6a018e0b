/*
 * A user's payout accounts for AliPay and WeChat; every account and name field is nullable.
 */
package app.model

data class UserPaymentAccountInfo constructor(
    val UserId: Long,
    val AliPayRealName: String?,
    val AliPayAccount: String?,
    val WeChatRealName: String?,
    val WeChatAccount: String?,
    val WeChatNickName: String?
)
