/*
 * Calls back true only when a code-200 reply carries data with prize_type 0; every other case,
 * null included, falls through to false.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class CompleteClickTaskCallback(
    private val callback: (Boolean) -> Unit
) : (BaseParam<GoldCoins>?) -> Unit {
    override fun invoke(p1: BaseParam<GoldCoins>?) {
        if (p1?.code == 200 && p1.data != null) {
            if (p1.data!!.prize_type == 0) {
                callback.invoke(true)
                return
            }
        }
        callback.invoke(false)
    }

}
