/*
 * One gold coin flow record; OnPrice and AfterPrice are Long counts, unlike the Double amounts in
 * UserFlowAmountListRsp.
 */
package app.model

import app.enums.RewardFlowType

data class UserGoldCoinFlowAmountListRsp constructor(
    val Id: Long,
    val AppId: Long,
    val UserId: Long,
    val OnPrice: Long,
    val AfterPrice: Long,
    val FlowType: RewardFlowType,
    val Reason: String?,
    val AddTime: String?
)
