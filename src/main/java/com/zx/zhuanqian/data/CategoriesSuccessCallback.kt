/*
 * Turns a category response into NewsArticleCategory or VideoArticleCategory objects for the
 * success callback. It first filters the categories and then rebuilds the shared id list in
 * NewsApiImpl for the chosen kind. It then maps each category to the enum constant at its id's
 * position in that list. The id lists are shared state that is cleared and refilled on every
 * successful call, so the enum mapping depends on this order of steps. A null or unsuccessful
 * response invokes nothing.
 */
package com.zx.zhuanqian.data

import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType
import news.iface.models.NewsArticleCategory
import news.iface.models.VideoArticleCategory

class CategoriesSuccessCallback(private val isNews: Boolean, private val success: (ArrayList<Any>) -> Unit) : Function1<NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?, Unit> {
    override fun invoke(param: NewsApiImpl.BaseParam<List<NewsApiImpl.Category>>?) {
        param?.let { p ->
            if (p.success) {
                // Keeps categories with a nonzero state, a name shorter than three characters and
                // a name not in NewsApiImpl.exclude. For example, a two-character name with state
                // 1 is kept.
                val awaitRemove = (p.data as List<NewsApiImpl.Category>).filter { c -> c.state != 0 && c.name.length < 3 && !NewsApiImpl.exclude.contains(c.name) }
                val newsArticleCategories = arrayListOf<Any>()
                if (isNews) {
                    NewsApiImpl.newsCategoryTypeList.clear()
                    awaitRemove.forEachIndexed { index, category ->
                        if (index < NewsCategoryType.values().size) {
                            NewsApiImpl.newsCategoryTypeList.add(category.id)
                        }
                    }
                } else {
                    NewsApiImpl.videoCategoryTypeList.clear()
                    awaitRemove.forEachIndexed { index, category ->
                        if (index < VideoCategoryType.values().size) {
                            NewsApiImpl.videoCategoryTypeList.add(category.id)
                        }
                    }
                }
                awaitRemove.forEach { ca ->
                    val articleCategoryType: Enum<*>? = if (isNews) {
                        // Defaults to the first constant. With 5 constants and 7 kept categories,
                        // the sixth and seventh find no recorded id and both map to values()[0].
                        var type: NewsCategoryType? = NewsCategoryType.values()[0]
                        for ((i, l) in NewsApiImpl.newsCategoryTypeList.withIndex()) {
                            if (l == ca.id) {
                                // A recorded id's position matches its position in the filtered
                                // list, so the nth kept category gets the nth constant; for a
                                // duplicate id the first match wins.
                                type = NewsCategoryType.values()[i]
                                break
                            }
                        }
                        type
                    } else {
                        var type: VideoCategoryType? = VideoCategoryType.values()[0]
                        for ((i, l) in NewsApiImpl.videoCategoryTypeList.withIndex()) {
                            if (l == ca.id) {
                                type = VideoCategoryType.values()[i]
                                break
                            }
                        }
                        type
                    }
                    articleCategoryType?.let { type ->
                        if (isNews) {
                            newsArticleCategories.add(NewsArticleCategory(type as NewsCategoryType, ca.name))
                        } else {
                            newsArticleCategories.add(VideoArticleCategory(type as VideoCategoryType, ca.name))
                        }
                    }
                }
                // Receives an empty list when no category passes the filter.
                success.invoke(newsArticleCategories)
            }
        }
    }
}
