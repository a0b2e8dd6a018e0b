package app.model

/**
 * 提交申请返回实体
 * @param Id 申请记录ID
 * @param EstimatedArrivalTime 预计到账时间
 */
data class SubmitWithdrawRecodeRsp(
    val Id: Long,
    val EstimatedArrivalTime: String?,
)
