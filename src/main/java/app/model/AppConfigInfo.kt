/*
 * App configuration values; GoldToRmb and IsUseSharingAssistant can be changed, and the other
 * fields are read-only.
 */
package app.model

data class AppConfigInfo constructor(
    val WeChatAppId: String?,
    val WeChatAppSecret: String?,
    var IsUseSharingAssistant: Boolean,
    var GoldToRmb: Int
)
