/*
 * Flow kinds used by UserFlowAmountListRsp.FlowType; the label argument is not stored.
 */
package app.enums

enum class FlowType(label: String) {
    Unknown("Unknown"),
    GoldCoinEXchange("GoldCoinEXchange")
}
