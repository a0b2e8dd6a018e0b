/*
 * Turns a list of cash flow entries into a ParamArrayResult of UserFlowAmount and passes it to
 * callback. Each entry gets its list position as both ids, and its type is fixed to
 * FlowType.Unknown.
 */
package com.zx.zhuanqian.data

import app.enums.FlowType
import app.model.GenericResult
import app.model.ParamArrayResult
import app.model.UserFlowAmountListRsp as UserFlowAmount
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldListItem
import java.util.ArrayList

class UserFlowAmountListCallback(
    private val callback: (result: ParamArrayResult<UserFlowAmount>) -> Unit
) : (BaseParam<ArrayList<GoldListItem>>?) -> Unit {
    override fun invoke(result: BaseParam<ArrayList<GoldListItem>>?) {
        // The default result has code 0, an empty array and no enabled flag set; it is sent when
        // the response is missing, not 200, or has no data.
        var res = ParamArrayResult<UserFlowAmount>(0L, false, arrayOf())
        if (result != null && result.code == 200 && result.data != null) {
            var index = 0L
            val list = ArrayList<UserFlowAmount>()
            for (item in result.data!!) {
                val value = item.cash.replace("+", "").replace("元", "").toDouble()
                val amount = UserFlowAmount(
                    index,
                    index,
                    item.create_time,
                    value,
                    item.type,
                    FlowType.Unknown
                )
                list.add(amount)
                index++
            }
            // Code 1 marks a parsed response; the second argument is false when the server sent an
            // empty list, but enabled is still set to true.
            res = ParamArrayResult(
                1L,
                list.size > 0,
                list.toTypedArray()
            )
            res.enabled = true
        }
        callback(res)
    }
}
