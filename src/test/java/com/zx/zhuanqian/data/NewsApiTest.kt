/*
 * Fetches the news categories from the replacement server, loads page 1 of the second category and
 * opens one row's details. It then checks the preload of recommend page 2. The preload takes no
 * callback, so until polls NewsApi's row cache for that entry instead of using await.
 */
package com.zx.zhuanqian.data

import news.iface.enums.NewsCategoryType
import news.iface.enums.SexType
import news.iface.models.NewsArticleCategory
import news.iface.models.NewsDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** News categories, rows and a detail from the content server (base_url). */
@RunWith(RobolectricTestRunner::class)
class NewsApiTest {
    @Test
    fun categoriesThenARowPageOfTheChosenCategory() {
        server.ReplacementServer.start()
        useApp(RuntimeEnvironment.getApplication())
        val categories = await<List<NewsArticleCategory>> { NewsApi.getNewsCategories(SexType.Unknown, it) }
        assertEquals(listOf("推荐", "科技", "体育", "娱乐", "健康", "汽车"), categories.map { it.Display })

        val page = await { NewsApi.getNewsRows(1, categories[1].Key, Date(), 10, it) }!!
        assertTrue(page.IsSuccess)
        assertTrue(page.Rows!!.isNotEmpty())
        val row = page.Rows!!.first { it.Title == "新款手机发布，续航提升明显" }
        // The detail is looked up by the row's Id and must carry the same title.
        assertEquals(row.Title, await<NewsDetails?> { NewsApi.getNewsDetail(row.Id, it) }!!.Title)

        // the splash preloads the recommend feed's page 2; 科技 has one page, so its page 2 stays empty
        NewsApi.preloadRecommand()
        until("the recommend page 2 is preloaded") { NewsApi.newRowsCacheList.any { it.category == NewsCategoryType.Recommend && it.pageNum == 2 } }
        assertEquals(0, await { NewsApi.getNewsRows(2, categories[1].Key, Date(), 1, it) }?.Rows.orEmpty().size)
    }
}
