/*
 * Holds a withdrawal privilege flag with its rules, an error message and contact text, all null by
 * default.
 */
package news.iface.models

data class TljPrivilege(
        var errorMsg: String? = null,
        var shopwithdraw_privilege: Int? = null,
        var shopwithdrawRules: String? = null,
        var weixin: String? = null,
        var title: String? = null
)
