package news.iface.models

/**
 * 淘宝授权信息
 */
data class TljTaobaoAuth(
        val errorMsg: String? = null,
        val status: Int? = 1,
        val auth_url: String? = null,
        val appkey: String? = null,
        val pid : String? = null
)
