/*
 * Holds one row pairing a user id with a gold amount, all nullable.
 */
package news.iface.models

data class WalkGoldRow(
    val id: Int?,
    val user_id: Int?,
    val gold: Int?
)
