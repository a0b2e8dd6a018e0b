/*
 * Reports true for a code-200 reply and false for anything else, including null; the reply data
 * itself is ignored.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class ChangeGoldToRmbCallback(
    private val callback: (Boolean) -> Unit
) : (BaseParam<GoldCoins>?) -> Unit {
    override fun invoke(p1: BaseParam<GoldCoins>?) {
        if (p1?.code == 200) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }
}
