/*
 * Passes the reply's gold to success when the code is 200 and gold is non-null; any other reply is
 * dropped silently.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.WalkGoldListItem

class ApplyWalkGoldCallback(
    private val success: (Int) -> Unit
) : (BaseParam<WalkGoldListItem>?) -> Unit {
    override fun invoke(p1: BaseParam<WalkGoldListItem>?) {
        if (p1?.code == 200 && p1.data?.gold != null) {
            success(p1.data!!.gold!!)
        }
    }
}
