/*
 * Holds one page of TljGoodsRow entries with paging counters and totals.
 */
package news.iface.models

data class TljGoodsInfo(
	var redbagTotal: Double? = null,
	var redRules:String? = null,
	var page: Int? = null,
	var pageSize: Int? = null,
	var pages: Int? = null,
	var list: List<TljGoodsRow>? = null
)
