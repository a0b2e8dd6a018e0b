/*
 * Holds one task row with display text, time values and a status code, each field nullable.
 */
package news.iface.models

data class WalkTaskRow(
        val id: Long?,
        val img: String?,
        val title: String?,
        val desc: String?,
        val time: Long?,
        val time_string: String?,
        val task_status: Int?,
        val remain_time: Long?,
)
