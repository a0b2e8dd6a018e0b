package app.model

/**
 * 领取浏览奖励返回参数
 * @param RewardPrice 领取奖励获得的金币数量
 * @param IsContinuousTiming 是否连续倒计时
 * @param SingleTimes 单次倒计时
 * @param HasNextReward 是否有下一个奖励
 * @param RewardConfig 奖励配置
 * @param HasTodayReward 今日是否有奖励
 */
data class ReceiveBrowserRewardRsp(
    val RewardPrice: Int,
    val HasNextReward: Boolean,
    val IsContinuousTiming: Boolean,
    val SingleTimes: Int,
    val RewardConfig: Boolean,
    val HasTodayReward: Boolean,
    var AdUrl: String ,
    var AdImg:String,
    var AdGold:Long,
    var AdId:Long
)
