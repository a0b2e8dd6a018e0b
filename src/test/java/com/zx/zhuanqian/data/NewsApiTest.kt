package com.zx.zhuanqian.data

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
        assertEquals(row.Title, await<NewsDetails?> { NewsApi.getNewsDetail(row.Id, it) }!!.Title)
    }
}
