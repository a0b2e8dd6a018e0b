package app.model

/**
 *
 * <p>完成任务的返回数据</p>
 */
data class CompleteTheTaskRsp(
    val GoldPrize:Long,
    val HaveReadNum:Int, // 已经阅读的文章数量
    val TotalReadNum:Int,
    val ReadTime:Int, // 阅读耗时
    val LimitReadNum:Int,
    val IsNextTask:Boolean // 是否有下个任务
) {
}
