/*
 * Forwards news and video requests to NewsApiImpl and keeps two in-memory page caches, one for
 * news row lists and one for video row lists. getNewsRows and getVideoRows first look for a
 * matching cached page and either hand it to the caller or fetch it. Either way they then schedule
 * a delayed fetch of a follow-up page, and that response is stored through the add*CacheItem
 * helpers. preloadRecommand empties both caches and warms news pages 1 and 2 of the Recommend
 * category. Both cache lists are public and mutable, so any caller can read or change them.
 */
package com.zx.zhuanqian.data

import com.zx.common.utils.ExtensionsUtils
import java.util.Date
import news.iface.enums.NewsCategoryType
import news.iface.enums.SexType
import news.iface.enums.VideoCategoryType
import news.iface.models.BasePageRsp
import news.iface.models.BaseRsp
import news.iface.models.NewsArticleCategory
import news.iface.models.NewsDetails
import news.iface.models.NewsRow
import news.iface.models.ShortVideoRow
import news.iface.models.VideoArticleCategory
import news.iface.models.VideoRow

object NewsApi {

    /**
     * One cached response, found by page number and category, or by count and category when the
     * page is 1.
     */
    data class rowCacheItem<cType, rType>(var pageNum: Int, var category: cType, var count: Int, var rows: BasePageRsp<rType>)

    /**
     * Resolves to the NewsApiImpl singleton on first access.
     */
    private val apis: NewsApiImpl by lazy { NewsApiImpl }
    var newRowsCacheList = ArrayList<rowCacheItem<NewsCategoryType, NewsRow>>()
    var videoRowsCacheList = ArrayList<rowCacheItem<VideoCategoryType, VideoRow>>()

    internal fun getApis() = apis

    fun checkNewsValid(success: () -> Unit) = getApis().checkNewsValid(success)
    fun getNewsCategories(sexType: SexType, success: (List<NewsArticleCategory>) -> Unit) = getApis().getNewsCategories(sexType, success)
    fun getNewsDetail(id: Long, callback: (NewsDetails?) -> Unit) = getApis().getNewsDetail(id, callback)

    fun getNewsRecommend(count: Int, category: NewsCategoryType, callback: (BaseRsp<List<NewsRow>>?) -> Unit) =
            getApis().getNewsRecommend(count, category, callback)

    /**
     * Serves the requested page from the cache when present, otherwise loads it;
     * afterwards the following page is prefetched into the cache.
     */
    fun getNewsRows(pageNum: Int, category: NewsCategoryType, date: Date, count: Int, callback: (BasePageRsp<NewsRow>?) -> Unit, fill: Boolean = false) {
        var iNum = pageNum
        var iCount = count
        // Page 1 matches on count and category alone, ignoring the entry's page; any other page
        // matches on page number and category, whatever the count.
        val rows = newRowsCacheList.firstOrNull { if (pageNum != 1) it.pageNum == pageNum && it.category == category else pageNum == 1 && count == it.count && it.category == category }
        // On a hit the entry is removed after being served, so each stored page answers one
        // lookup. The prefetch key then advances: page 1 with count 10 prefetches page 1 with
        // count 11, while page 3 with count 10 prefetches page 4 with count 10.
        if (rows != null) {
            callback.invoke(rows.rows)
            if (pageNum == 1) ++iCount
            else ++iNum
            newRowsCacheList.remove(rows)
        } else {
            // On a miss the page is fetched with the caller's values. A successful response with
            // non-null Rows is cached under the requested key before the callback runs, and that
            // entry stays until a later lookup removes it.
            getApis().getNewsRows(iNum, category, date, iCount, {
                if (it != null && it.IsSuccess && it.Rows != null) addNewsRowsCacheItem(pageNum, category, count, it)
                callback(it)
            })
            // The key is advanced right after the request is issued, not after it completes, so
            // the prefetch below uses the next key in both branches.
            if (pageNum == 1) ++iCount
            else ++iNum
        }

        // The prefetch waits 1000 ms after a miss and 100 ms after a hit.
        val duration = if (rows == null) 10 * 100L else 100L
        ExtensionsUtils.postDelayed(this@NewsApi, duration, {
            getApis().getNewsRows(iNum, category, date, iCount, {
                // The result is stored under the advanced key. A later call with page 1 and count
                // 11 therefore finds the entry prefetched by a call with page 1 and count 10.
                if (it != null && it.IsSuccess && it.Rows != null) addNewsRowsCacheItem(iNum, category, iCount, it)
            })
        })
    }

    fun getShortVideoRows(pageNum: Int, count: Int, callback: (BasePageRsp<ShortVideoRow>?) -> Unit) =
            getApis().getShortVideoRows(pageNum, count, callback)

    fun getVideoCategories(sexType: SexType, success: (List<VideoArticleCategory>) -> Unit) = getApis().getVideoCategories(sexType, success)
    fun getVideoDetail(id: Int, callback: (VideoRow?) -> Unit) = getApis().getVideoDetail(id, callback)

    fun getVideoRecommend(count: Int, category: VideoCategoryType, callback: (BaseRsp<List<VideoRow>>?) -> Unit) =
            getApis().getVideoRecommend(count, category, callback)

    /**
     * Serves the requested page from the cache when present, otherwise loads it;
     * afterwards the following page is prefetched into the cache.
     */
    fun getVideoRows(pageNum: Int, category: VideoCategoryType, date: Date, count: Int, callback: (BasePageRsp<VideoRow>?) -> Unit) {
        var iNum = pageNum
        var iCount = count
        // Uses the same matching, one-time serving, key advance and delayed prefetch as
        // getNewsRows, over videoRowsCacheList.
        val rows = videoRowsCacheList.firstOrNull { if (pageNum != 1) it.pageNum == pageNum && it.category == category else pageNum == 1 && count == it.count && it.category == category }
        if (rows != null) {
            callback.invoke(rows.rows)
            if (pageNum == 1) ++iCount
            else ++iNum
            videoRowsCacheList.remove(rows)
        } else {
            getApis().getVideoRows(iNum, category, date, iCount, {
                if (it != null && it.IsSuccess && it.Rows != null) addVideoRowsCacheItem(pageNum, category, count, it)
                callback(it)
            })
            if (pageNum == 1) ++iCount
            else ++iNum
        }

        val duration = if (rows == null) 10 * 100L else 100L
        ExtensionsUtils.postDelayed(this@NewsApi, duration, {
            getApis().getVideoRows(iNum, category, date, iCount, {
                if (it != null && it.IsSuccess && it.Rows != null) addVideoRowsCacheItem(iNum, category, iCount, it)
            })
        })
    }

    fun preloadRecommand() {
        // Clears the video cache too, although only news pages are reloaded here.
        newRowsCacheList?.clear()
        videoRowsCacheList?.clear()
        // Page 1 is cached with count 1, so only a later page-1 request with count 1 can hit it.
        // Page 2 matches on page and category alone.
        getApis().getNewsRows(1, NewsCategoryType.Recommend, Date(), 1, {
            if (it != null && it.IsSuccess && it.Rows != null) addNewsRowsCacheItem(1, NewsCategoryType.Recommend, 1, it)
        })
        getApis().getNewsRows(2, NewsCategoryType.Recommend, Date(), 1, {
            if (it != null && it.IsSuccess && it.Rows != null) addNewsRowsCacheItem(2, NewsCategoryType.Recommend, 1, it)
        })
    }

    /**
     * Updates the entry with the same key if one exists, otherwise appends a new one. The return
     * inside apply exits the whole function, so entries added here never share a key.
     */
    private fun addNewsRowsCacheItem(pageNum: Int, category: NewsCategoryType, count: Int, rows: BasePageRsp<NewsRow>) {
        newRowsCacheList.firstOrNull { if (pageNum != 1) it.pageNum == pageNum && it.category == category else pageNum == 1 && count == it.count && it.category == category }?.apply {
            this.rows = rows
            return
        }
        newRowsCacheList?.add(rowCacheItem(pageNum, category, count, rows))
    }

    private fun addVideoRowsCacheItem(pageNum: Int, category: VideoCategoryType, count: Int, rows: BasePageRsp<VideoRow>) {
        videoRowsCacheList.firstOrNull { if (pageNum != 1) it.pageNum == pageNum && it.category == category else pageNum == 1 && count == it.count && it.category == category }?.apply {
            this.rows = rows
            return
        }
        videoRowsCacheList?.add(rowCacheItem(pageNum, category, count, rows))
    }
}
