/*
 * Task application response with read counts, read time, the gold prize and the next-task flag.
 */
package app.model

data class ApplyTheTaskRsp constructor(
    val HaveReadNum: Int,
    val TotalReadNum: Int,
    val GoldPrize: Long,
    val ReadTime: Int,
    val LimitReadNum: Int,
    val IsNextTask: Boolean
)
