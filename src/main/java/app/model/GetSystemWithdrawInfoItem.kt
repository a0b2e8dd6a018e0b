package app.model

/**
 * 系统提现信息
 */
data class GetSystemWithdrawInfoItem(
    val Id: Long,
    val Amount: Double,
    val Fees: Double, // 手续费金额
    val AmountToCredit: Double, // 扣除手续费后到账金额
    val PerDayLimitCount: Int,
    val CashRemark: String? // 备注
) {
}
