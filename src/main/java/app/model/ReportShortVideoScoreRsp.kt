package app.model

/**
 * 播放中推送积分
 * @param RewardScore 本次奖励
 * @param RewardMsg 奖励描述信息
 * @param NextScore 剩余未领取积分
 * @param ScoreDuration 剩余领取积分时间，单位秒
 */
data class ReportShortVideoScoreRsp(
    var RewardScore: Int,
    var RewardMsg: String,
    var NextScore: Int,
    var ScoreDuration: Int,
    var AdUrl: String, var AdImg:String, var AdGold:Long, var AdId:Long)
