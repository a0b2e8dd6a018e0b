package app.model

/**
 *
 * <p>banner数据</p>
 */

data class Banner (
    val Id: Long,
    val Title: String?,
    val ImageUrl: String?,
    val LinkUrl: String?,
    val OrderBy: Int
) {

}
