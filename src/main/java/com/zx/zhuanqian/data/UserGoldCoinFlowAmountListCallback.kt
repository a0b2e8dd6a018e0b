/*
 * Turns a list of gold coin entries into a ParamArrayResult of UserGoldCoinFlowAmount and passes
 * it to callback. Each entry's position fills all three id fields, its coin count fills both
 * amount fields, and its reward type is fixed to BrowseReward.
 */
package com.zx.zhuanqian.data

import app.enums.RewardFlowType
import app.model.GenericResult
import app.model.ParamArrayResult
import app.model.UserGoldCoinFlowAmountListRsp as UserGoldCoinFlowAmount
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldListItem
import java.util.ArrayList

class UserGoldCoinFlowAmountListCallback(
    private val callback: (result: ParamArrayResult<UserGoldCoinFlowAmount>) -> Unit
) : (BaseParam<ArrayList<GoldListItem>>?) -> Unit {
    override fun invoke(result: BaseParam<ArrayList<GoldListItem>>?) {
        // This empty result, with code 0 and false, is what callback gets when the response is
        // missing, not 200, or has no data.
        var res = ParamArrayResult<UserGoldCoinFlowAmount>(0L, false, arrayOf())
        if (result != null && result.code == 200 && result.data != null) {
            var index = 0L
            val list = ArrayList<UserGoldCoinFlowAmount>()
            for (item in result.data!!) {
                // Example: "+120金币" becomes "120", then 120.0, then 120. A value like "12.9" is
                // truncated to 12, and any text left over throws.
                val value =
                    item.gold.replace("+", "").replace("金币", "").toDouble().toLong()
                val amount = UserGoldCoinFlowAmount(
                    index,
                    index,
                    index,
                    value,
                    value,
                    RewardFlowType.BrowseReward,
                    item.type,
                    item.create_time
                )
                list.add(amount)
                index++
            }
            // An empty server list gives code 1 with false and an empty array, and enabled is
            // still set to true.
            res = ParamArrayResult(
                1L, list.size > 0,
                list.toTypedArray()
            )
            res.enabled = true
        }
        callback(res)
    }
}
