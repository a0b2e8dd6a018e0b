/*
 * Carries an invite code, share URL, image list and error message, all optional.
 */
package news.iface.models

data class TljInviteInfo(
    var errorMsg: String? = null,
    var invite_code: String? = null,
    var share_url: String? = null,
    var img_list: List<String>? = null
)
