/*
 * Copies the profit figures from a response into the caller-owned TljProfit and passes it to
 * success. errorMsg is always set first from the message.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljProfitItem
import kotlin.jvm.internal.Ref
import news.iface.models.TljProfit

class TljProfitCallback(
    private val info: Ref.ObjectRef<TljProfit>,
    private val success: (result: GenericResult<TljProfit>) -> Unit
) :
    (BaseParam<TljProfitItem>?) -> Unit {
    override fun invoke(result: BaseParam<TljProfitItem>?) {
        info.element.apply {
            errorMsg = result?.msg
        }
        // The five estimate, settlement and rule fields are overwritten only for a code 200
        // response with data; otherwise they keep their earlier values.
        if (result != null && result.code == 200 && result.data != null) {
            val item = result.data
            info.element.apply {
                today_estimate = item?.today_estimate
                month_estimate = item?.month_estimate
                yesterday_estimate = item?.yesterday_estimate
                month_settlement = item?.month_settlement
                profitRules = item?.profitRules
            }
        }
        val res = GenericResult<TljProfit>(true, info.element)
        success(res)
    }
}
