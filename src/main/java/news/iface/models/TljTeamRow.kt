/*
 * One team list entry; every field is mutable, nullable and defaults to null, so a row can be
 * built empty.
 */
package news.iface.models

data class TljTeamRow(
        /**
         * 玖币个数(推荐收益)
         */
        var count: Int? = null,
        /**
         * 用户昵称(推荐用户)
         */
        var user_name: String? = null,
        /**
         * 用户头像
         */
        var avatar: String? = null,
        /**
         * 年月日时分秒
         */
        var create_time: String? = null
)
