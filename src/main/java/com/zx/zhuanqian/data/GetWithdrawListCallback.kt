/*
 * Maps every item of a withdrawal list response to a WithdrawListItem and hands all of them to the
 * callback in one ParamArrayResult. The callback is called exactly once. It gets the rows only
 * when the response is non-null, has code 200 and has data; otherwise it gets the empty default
 * result.
 */
package com.zx.zhuanqian.data

import app.enums.CashState
import app.enums.PayChannel
import app.enums.WithdrawState
import app.model.ParamArrayResult
import app.model.GenericResult
import app.model.WithdrawListItemRsp as WithdrawListItem

class GetWithdrawListCallback constructor(
    private val callback: (result: ParamArrayResult<WithdrawListItem>) -> Unit
) : (DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>?) -> Unit {
    override operator fun invoke(
        param: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>?
    ) {
        // Returned on failure: zero count and no rows, and enabled is never set on it here.
        var result: ParamArrayResult<WithdrawListItem> = ParamArrayResult(
        0L,
        false,
        arrayOf()
        )
        if (param != null && param.code == 200 && param.data != null) {
            val list = ArrayList<WithdrawListItem>()
            for (item in param.data!!) {
                // Status text sets the withdraw state and the cash state with the same table.
                // "提现完成" and "已打款" both give DrawCashSuccess, "待提现" gives DrawCashing, and "审核中"
                // or any unknown text gives Auditing. The amount is passed twice, and the raw
                // status text sits between the channel and the second amount.
                list.add(
                    WithdrawListItem(
                        item.id.toLong(),
                        item.amount.toDouble(),
                        item.create_time,
                        when (item.status) {
                            "提现完成" -> WithdrawState.DrawCashSuccess
                            "待提现" -> WithdrawState.DrawCashing
                            "审核中" -> WithdrawState.Auditing
                            "已打款" -> WithdrawState.DrawCashSuccess
                            else -> {
                                WithdrawState.Auditing
                            }
                        },
                        when (item.withdraw_type) {
                            "支付宝" -> PayChannel.AliPay
                            "微信" -> PayChannel.WeChatPay
                            else -> PayChannel.Unknown
                        },
                        item.status,
                        item.amount.toDouble(),
                        when (item.status) {
                            "提现完成" -> CashState.DrawCashSuccess
                            "待提现" -> CashState.DrawCashing
                            "审核中" -> CashState.Auditing
                            "已打款" -> CashState.DrawCashSuccess
                            else -> {
                                CashState.Auditing
                            }
                        }
                    )
                )
            }
            // The count is the number of rows; an empty data list still gives an
            // enabled result with no rows.
            result = ParamArrayResult(
                list.size.toLong(),
                false,
                list.toTypedArray()
            )
            result.enabled = true
        }

        callback(result)
    }
}
