/*
 * Reports the reply's gold as a Long on code 200 with data, and 0 otherwise, so the callback runs
 * once per reply.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class DailySignInGoldCallback(
    private val callback: (Long) -> Unit
) : (BaseParam<GoldCoins>?) -> Unit {
    override fun invoke(p1: BaseParam<GoldCoins>?) {
        if (p1?.code == 200 && p1.data != null) {
            callback(p1.data!!.gold.toLong())
        } else {
            callback(0)
        }
    }
}
