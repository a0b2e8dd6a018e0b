/*
 * Share targets across WeChat and QQ; each label matches its entry name and is not stored.
 */
package app.enums

enum class ShareChannel(label:String) {
    WeChatFriend("WeChatFriend"),
    WeChatFriendCircle("WeChatFriendCircle"),
    QQFriend("QQFriend"),
    QQSpace("QQSpace")
}
