/*
 * Turns a short-video reward response into a ReportShortVideoScoreRsp, echoing the score given at
 * construction as RewardScore. For a null, non-200 or data-less response, success receives null
 * instead.
 */
package com.zx.zhuanqian.data

import app.model.ReportShortVideoScoreRsp

class ReportShortVideoScoreCallback constructor(
    private val score: Int,
    private val success: (
        result: ReportShortVideoScoreRsp?
    ) -> Unit) : (DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit {
    override operator fun invoke(param: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) {
        if (param != null && param.code == 200 && param.data != null) {
            success(
                ReportShortVideoScoreRsp(
            RewardScore = score,
            RewardMsg = when(param.data!!.gold){
                0 -> "返奖成功"
                1 -> "返奖时长不够"
                else -> "返奖金额已经用完啦"
            },
            NextScore = param.data!!.gold,
            ScoreDuration = param.data!!.duration.toInt(),
            AdUrl = param.data!!.ad_url,
            AdImg = param.data!!.ad_img,
            AdGold = param.data!!.ad_gold,
            AdId = param.data!!.ad_id
        ))
        }
        else{
            success(null)
        }
    }
}
