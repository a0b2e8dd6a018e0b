package app.model

import app.enums.CashState
import app.enums.PayChannel
import app.enums.WithdrawState

/**
 * 提现记录
 */
data class WithdrawListItemRsp(
    val Id: Long,
    val Amount: Double,
    val CreateTime: String?,
    val State: WithdrawState,
    val ThirdChannel: PayChannel,
    val Remark: String?,
    val DemandAmount:Double,
    val CashState: CashState
) {

}
