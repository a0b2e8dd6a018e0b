/*
 * One balance flow record; OnPrice is a Double amount, and its kind comes from FlowType.
 */
package app.model

import app.enums.FlowType

data class UserFlowAmountListRsp constructor(
    val Id: Long,
    val UserId: Long,
    val AddTime: String?,
    val OnPrice: Double,
    val Reason: String?,
    val FlowType: FlowType,
)
