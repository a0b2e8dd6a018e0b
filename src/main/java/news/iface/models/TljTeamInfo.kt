/*
 * Holds a team summary as mutable, nullable fields that default to null, including a nullable list
 * of TljTeamRow entries.
 */
package news.iface.models

data class TljTeamInfo(
        var errorMsg: String? = null,
        /**
         * 推荐关系说明文案网址
         */
        var fansRules: String? = null,
        /**
         * 我的团队推荐总收益（推荐收益）
         */
        var count: Int? = null,
        /**
         * 我的团队人数总数(推荐人数)
         */
        var team_count: Int? = null,
        /**
         * 用户收益
         */
        var user_list: List<TljTeamRow>? = null
)
