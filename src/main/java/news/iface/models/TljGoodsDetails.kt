/*
 * Read-only goods record with every field nullable and defaulting to null, so callers can build
 * partial instances by naming only the fields they have.
 */
package news.iface.models

/**
 * Generated equality compares all seventeen properties, and the lists by their contents.
 */
data class TljGoodsDetails(
        val errorMsg: String? = null,
        val goodsId: String? = null,
        val title: String? = null,
        val shopType: String? = null,
        val mainPic: String? = null,
        val originalPrice: Double? = null,
        val discountPrice: Double? = null,
        val couponPrice: Double? = null,
        val couponStartTime: String? = null,
        val couponEndTime: String? = null,
        val redBag:  Double? = null,
        val returnMoney: Double? = null,
        val returnTitle: String? = null,
        val subsidyMoney: Double? = null,
        val subsidyTitle: String? = null,
        val imgs: List<String>? = null,
        val detailPics: List<String>? = null

)
