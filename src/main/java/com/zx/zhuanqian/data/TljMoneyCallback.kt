/*
 * Takes the money value from a response and passes it to success wrapped in a GenericResult
 * flagged true.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljMoneyItem

class TljMoneyCallback(
    private val success: (result: GenericResult<Double>) -> Unit
) :
    (BaseParam<TljMoneyItem>?) -> Unit {
    override fun invoke(result: BaseParam<TljMoneyItem>?) {
        var money: Double? = null
        // The code is not checked here, so money is read from any response that has data; with no
        // result or data it stays null.
        if (result != null && result.data != null) {
            money = result.data!!.money
        }
        val res = GenericResult<Double>(true, money)
        success(res)
    }

}
