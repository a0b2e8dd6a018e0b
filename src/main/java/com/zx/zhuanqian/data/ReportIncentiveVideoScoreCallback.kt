/*
 * Converts an incentive video report response into an IncentiveVideoScore, in both branches with
 * TaskInterval 0 and platform CSJ. A successful response passes its gold as NextScore. A null,
 * non-200 or data-less response still calls success, with NextScore 0.
 */
package com.zx.zhuanqian.data

import app.enums.AdPlatform
import app.model.IncentiveVideoScore

class ReportIncentiveVideoScoreCallback constructor(
    private val success: (
        result: IncentiveVideoScore
    ) -> Unit) : (DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit {
    override operator fun invoke(param: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) {
        if (param != null && param.code == 200 && param.data != null) {
            success(IncentiveVideoScore(
                NextScore = param.data!!.gold,
                TaskInterval = 0,
                type = AdPlatform.CSJ))
        }
        else{
            success(IncentiveVideoScore(
                NextScore = 0,
                TaskInterval = 0,
                type = AdPlatform.CSJ))
        }
    }
}
