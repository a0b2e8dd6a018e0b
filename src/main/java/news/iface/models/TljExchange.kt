/*
 * Read-only holder for a title, its description, a URL and errorMsg.
 */
package news.iface.models

data class TljExchange(
    val errorMsg: String? = null,
    val title: String? = null,
    val title_desc: String? = null,
    val url: String? = null

)
