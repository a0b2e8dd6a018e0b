/*
 * One withdrawal record holding the Double values Amount, Fees and AmountToCredit, along with
 * nullable time strings. It carries both a CashState and a WithdrawState, and ThirdChannel gives
 * the payee's PayChannel alongside the matching payee account and name fields.
 */
package app.model

import app.enums.CashState
import app.enums.PayChannel
import app.enums.WithdrawState

data class UserWithdrawDetailsRsp constructor(
    val Id: Long,
    val UserId: Long,
    val BatchNo: String?,
    val Amount: Double,
    val Fees: Double,
    val AmountToCredit: Double,
    val CreateTime: String?,
    val CashState: CashState,
    val State: WithdrawState,
    val AuditedTime: String?,
    val Remark: String?,
    val ThirdChannel: PayChannel,
    val ThirdPayeeAccount: String?,
    val ThirdPayeeNickName: String?,
    val ThirdPayeeRealName: String?,
    val GetCashTime: String?
)
