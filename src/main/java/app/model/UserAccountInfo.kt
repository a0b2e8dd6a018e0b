package app.model

/**
 * 用户账号信息
 * @param UserId 用户ID
 * @param UserBalance 用户当前可提现金额
 * @param TotalAmount 用户累计获得提现金额
 * @param MissionAmount 任务提现金额
 * @param ToCardAmount 到卡提现金额
 * @param UserGoldCoinBalance 用户当前金币余额
 * @param TotalGoldCoinAmount 用户累计获得金币金额
 * @param taolijin 用户淘礼金余额
 * @param newAmount 新车礼包余额
 * @param shopAmount 购试免返余额
 */
data class UserAccountInfo(
    val UserId: Long,
    val UserBalance: Double,
    val TotalAmount: Double,
    val MissionAmount: Double,
    val ToCardAmount: Double,
    val UserGoldCoinBalance: Long,
    val TotalGoldCoinAmount: Long,
    val taolijin: Double? = null,
    val newAmount: Double? = null,
    val shopAmount: Double? = null
)
