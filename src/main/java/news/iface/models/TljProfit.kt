/*
 * Holds today, yesterday and month profit estimates, the month settlement, rules text and an error
 * message, all null by default.
 */
package news.iface.models

data class TljProfit(
        var errorMsg: String? = null,
        var today_estimate: Double? = null,
        var yesterday_estimate: Double? = null,
        var month_estimate: Double? = null,
        var month_settlement: Double? = null,
        var profitRules: String? = null
)
