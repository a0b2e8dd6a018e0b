/*
 * Mutable holder for two amounts, withdrawal rules text and an error message.
 */
package news.iface.models

data class TljAmount(
    var errorMsg: String? = null,
    var shop_amount: Double? = null,
    var zixun_amount : Double? = null,
    var withdrawRules : String? = null

)
