/*
 * Maps a gold-coin reply to a task-apply result; on any code but 200 or missing data, success is
 * not called.
 */
package com.zx.zhuanqian.data

import app.model.ApplyTheTaskRsp as TaskApplyResult
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class ApplyTheTaskCallback(private val success: (TaskApplyResult) -> Unit) :
    (BaseParam<GoldCoins>?) -> Unit {
    override fun invoke(p1: BaseParam<GoldCoins>?) {
        if (p1?.code == 200 && p1.data != null) {
            // Gold fills the third field, and the last flag follows it: gold 5 gives true, gold 0
            // gives false.
            val data = TaskApplyResult(0, 0, p1.data!!.gold.toLong(), 0, 0, p1.data!!.gold > 0)
            success.invoke(data)
        }
    }
}
