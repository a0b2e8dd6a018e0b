package app.model

/**
 * 上报浏览返回参数
 * @param IsContinuousTiming 是否连续倒计时
 * @param SingleTimes 单次倒计时
 * @param HasNextReward 是否有下一个奖励
 * @param RewardConfig 奖励配置
 * @param HasTodayReward 今日是否有奖励
 */
data class ReportBrowsingHistoryRsp(
    val IsContinuousTiming: Boolean,
    val SingleTimes: Int,
    val HasNextReward: Boolean,
    val RewardConfig: Boolean,
    val HasTodayReward: Boolean
)
