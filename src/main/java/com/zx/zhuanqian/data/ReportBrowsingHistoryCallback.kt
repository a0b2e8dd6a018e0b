/*
 * Always calls back once, carrying a browsing-report result only for a code-200 reply with data.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import app.model.ReportBrowsingHistoryRsp
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class ReportBrowsingHistoryCallback(
    private val callback: (GenericResult<ReportBrowsingHistoryRsp>) -> Unit
) : (BaseParam<GoldCoins>?) -> Unit {
    override fun invoke(p1: BaseParam<GoldCoins>?) {
        val result = if (p1?.code == 200 && p1.data != null) {
            // prize_type drives the flags: below 2 sets all three true, 2 keeps only the last two,
            // and 3 or more clears them.
            val data = ReportBrowsingHistoryRsp(
                false,
                HasNextReward = p1.data!!.prize_type < 2,
                SingleTimes = if (p1.data!!.duration > 0) p1.data!!.duration.toInt() else DataApiImpl.single_duration,
                RewardConfig = p1.data!!.prize_type < 3,
                HasTodayReward = p1.data!!.prize_type < 3
            )
            GenericResult(true, data)
        } else {
            GenericResult<ReportBrowsingHistoryRsp>(false, null)
        }
        callback(result)
    }
}
