package app.model

import app.enums.AdPlatform

/**
 * 激励视频积分
 */
data class IncentiveVideoScore(
    val NextScore: Int,
    val TaskInterval: Int,
    var type: AdPlatform
) {
}
