package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

/**
 * Reports 0 on failure or when prize_type is 2 or more.
 */
class DailySignInCallback(
    private val callback: (Long) -> Unit
) : (BaseParam<GoldCoins>?) -> Unit {
    override fun invoke(p1: BaseParam<GoldCoins>?) {
        if (p1?.code == 200 && p1.data != null) {
            if (p1.data!!.prize_type < 2) {
                // Gold is reported as the server sent it: a reply of 10 is reported as 10.
                callback(p1.data!!.gold.toLong())
                return
            }
        }
        callback(0)
    }
}
