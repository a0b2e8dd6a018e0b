/*
 * Pairs a news category key with an optional display label.
 */
package news.iface.models

import news.iface.enums.NewsCategoryType

data class NewsArticleCategory(val Key : NewsCategoryType,val Display : String?)
