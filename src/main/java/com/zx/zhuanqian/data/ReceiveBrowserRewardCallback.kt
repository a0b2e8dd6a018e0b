/*
 * Builds a ReceiveBrowserRewardRsp from a browse-reward response and wraps it in an enabled
 * GenericResult. The callback runs only for a non-null response with code 200 and data; on any
 * failure it is never called.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import app.model.ReceiveBrowserRewardRsp

/**
 * 领取浏览任务奖励回调
 */
class ReceiveBrowserRewardCallback constructor(
    private val callback: (result: GenericResult<ReceiveBrowserRewardRsp>) -> Unit
) : (DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit {
    override operator fun invoke(
        param: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?
    ) {
        // 检测结果是否为空
        if(param != null && param.code == 200 && param.data != null){
            // prize_type sets the flags by threshold: below 2 gives HasNextReward, and below 3
            // gives RewardConfig and HasTodayReward. For example, prize_type 2 sets HasNextReward
            // false but the other two true. A duration of 0 or less falls back to
            // DataApiImpl.single_duration.
            callback(
                GenericResult(
                    enabled = true,
                    payload = ReceiveBrowserRewardRsp(
                        RewardPrice = param.data!!.gold,
                        HasNextReward = param.data!!.prize_type < 2,
                        IsContinuousTiming = false,
                        SingleTimes = if (param.data!!.duration > 0L) param.data!!.duration.toInt() else DataApiImpl.single_duration,
                        RewardConfig = param.data!!.prize_type < 3,
                        HasTodayReward = param.data!!.prize_type < 3,
                        AdUrl = param.data!!.ad_url,
                        AdImg = param.data!!.ad_img,
                        AdGold = param.data!!.ad_gold,
                        AdId = param.data!!.ad_id
                    )
                )
            )
        }
    }
}
