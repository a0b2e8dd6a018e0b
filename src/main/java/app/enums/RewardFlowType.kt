/*
 * Reward flow kinds used by UserGoldCoinFlowAmountListRsp.FlowType; the label argument is not
 * stored.
 */
package app.enums

enum class RewardFlowType(label: String) {
    BrowseReward("BrowseReward")
}
