/*
 * Looks up one withdrawal by id in a withdrawal list response and converts it into
 * UserWithdrawDetails. The result starts as a disabled GenericResult with no payload. It is
 * replaced only when an item's id, as a Long, equals the requested id, and the loop stops at the
 * first match. A failed response or no match still calls the callback once, with the disabled
 * result.
 */
package com.zx.zhuanqian.data

import app.enums.CashState
import app.enums.PayChannel
import app.enums.WithdrawState
import app.model.GenericResult
import app.model.UserWithdrawDetailsRsp as UserWithdrawDetails

class GetWithdrawDetailCallback constructor(
    private val id : Long,
    private val callback: (result: GenericResult<UserWithdrawDetails>) -> Unit
) : (DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>?) -> Unit {
    override operator fun invoke(
        param: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>?
    ) {
        var result = GenericResult<UserWithdrawDetails>(false, null)
        if (param != null && param.code == 200 && param.data != null) {
            for (item in param.data!!) {
                if (
                    item.id.toLong() == id
                ){
                    // Fees are fixed at 0.0, so AmountToCredit always equals Amount. The status
                    // text drives CashState and WithdrawState through the same table: "待提现" gives
                    // DrawCashing, "提现完成" gives DrawCashSuccess, and any other text falls back to
                    // Auditing. The raw status is kept as Remark. The account name fills both
                    // payee name fields, and the time of receipt is a fixed text.
                    val detail = UserWithdrawDetails(
                        Id = item.id.toLong(),
                        UserId = item.user_id.toLong(),
                        BatchNo = item.id,
                        Amount = item.amount.toDouble(),
                        Fees = 0.0,
                        AmountToCredit = item.amount.toDouble(),
                        CreateTime = item.create_time,
                        CashState =
                            when (item.status) {
                                "待提现" -> CashState.DrawCashing
                                "提现完成" -> CashState.DrawCashSuccess
                                else -> CashState.Auditing
                            },
                        State =
                            when (item.status) {
                                "待提现" -> WithdrawState.DrawCashing
                                "提现完成" -> WithdrawState.DrawCashSuccess
                                else -> WithdrawState.Auditing
                            },
                        AuditedTime = item.update_time,
                        Remark = item.status,
                        ThirdChannel =
                            when (item.withdraw_type) {
                                "支付宝" -> PayChannel.AliPay
                                "微信" -> PayChannel.WeChatPay
                                else -> PayChannel.Unknown
                            },
                        ThirdPayeeAccount = item.withdraw_account,
                        ThirdPayeeNickName = item.withdraw_account_name,
                        ThirdPayeeRealName = item.withdraw_account_name,
                        GetCashTime = "未知"

                    )
                    result = GenericResult(true, detail)
                    break
                }
            }
        }
        callback(result)
    }
}
