/*
 * Carries a list of TljOrderRow entries with rules text and an error message, all optional.
 */
package news.iface.models

data class TljOrderInfo(
    var errorMsg: String? = null,
	var orderRules: String? = null,
	var list: List<TljOrderRow>? = null
)
