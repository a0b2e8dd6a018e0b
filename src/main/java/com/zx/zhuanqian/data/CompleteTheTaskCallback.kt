/*
 * Maps a code-200 gold-coin reply to a task-complete result; other replies call nothing.
 */
package com.zx.zhuanqian.data

import app.model.CompleteTheTaskRsp as CompleteTask
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class CompleteTheTaskCallback(private val success: (CompleteTask) -> Unit) :
    (BaseParam<GoldCoins>?) -> Unit {
    override fun invoke(p1: BaseParam<GoldCoins>?) {
        if (p1?.code == 200 && p1.data != null) {
            // Gold fills the first field; gold 3 makes the last flag true, gold 0 makes it false.
            val data = CompleteTask(p1.data!!.gold.toLong(), 0, 0, 0, 0, p1.data!!.gold > 0)
            success.invoke(data)
        }
    }
}
