/*
 * Holds one goods entry: identifiers, titles, a picture and several price, commission and redbag
 * figures, each nullable and defaulting to null.
 */
package news.iface.models

data class TljGoodsRow(
	var redbagTotal: Double? = null,
	var id: String? = null,
	var goodsId: String? = null,
	var title: String? = null,
	var mainPic: String? = null,
	var originalPrice: Double? = null,
	var actualPrice: Double? = null,
	var couponPrice: Double? = null,
	var commissionRate: Double? = null,
	var reductionPrice: Double? = null,
	var discountPrice: Double? = null,
	var firstOrder: Double? = null,
	var showTitle: String? = null,
)
