/*
 * Turns a news API result into display rows and passes them to the stored callback. invoke checks
 * the wrapper, then maps each Row to a NewsRow or a VideoRow depending on isNews, and sets each
 * row's type from category. The rows keep their input order.
 */
package com.zx.zhuanqian.data

import app.download.DateUtils2
import com.zx.zhuanqian.data.NewsApiImpl.Row
import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType
import news.iface.models.NewsRow
import news.iface.models.VideoRow

class RefreshOrLoadNextListCallback(
    private val callback: (MutableList<Any?>?) -> Unit,
    private val isNews: Boolean,
    private val category: Any?) :
    (NewsApiImpl.BaseParam<MutableList<Row>>?) -> Unit {

    override fun invoke(param: NewsApiImpl.BaseParam<MutableList<Row>>?) {
        // A null or unsuccessful result is reported as null, so the caller can tell a failure
        // apart from an empty page.
        if (null == param || !param.success) {
            callback(null)
            return
        }
        val data = param.data
        // A success with no rows yields an empty list rather than null.
        if (data.isNullOrEmpty()) {
            callback(mutableListOf())
            return
        }

        val res = mutableListOf<Any?>()
        data.forEach { item: Row ->
            val obj: Any
            var imgs = item.imgs
            // 新闻多图时随机只保留一张或两张
            if (isNews && imgs != null && imgs.size > 2) {
                // With more than two images, rand above 0.8 keeps only the first image, and rand
                // above 0.95 keeps the first two. For example, rand 0.9 leaves one image, while
                // rand 0.5 keeps them all.
                val rand = Math.random()
                if (rand > 0.8) {
                    imgs = arrayListOf()
                    imgs.add(item.imgs!![0])
                    if (rand > 0.95) {
                        imgs.add(item.imgs!![1])
                    }
                }
            }
            // In both branches, an author whose name starts with the user prefix is replaced by a
            // fixed label.
            obj = if (isNews) {
                NewsRow(
                    item.id.toLong(),
                    item.title,
                    imgs,
                    item.publish,
                    DateUtils2.formatRelativeTime(item.publish),
                    if (item.author?.startsWith("用户") == true) "热点资讯" else item.author,
                    item.avatar,
                    0L,
                    item.hits
                )
            } else {
                // category must be a VideoCategoryType in this branch, or the cast throws
                // ClassCastException.
                VideoRow(
                    item.id.toLong(),
                    category as VideoCategoryType,
                    item.title,
                    item.imgUrl,
                    item.videoUrl,
                    if (item.author?.startsWith("用户") == true) "热点资讯" else item.author,
                    item.avatar,
                    item.publish,
                    DateUtils2.formatRelativeTime(item.publish),
                    0L,
                    item.hits,
                    item.hits,
                    item.hits,
                    (Math.random() * 1000).toInt(),
                    item.duration,
                    item.videoUrl
                )
            }
            // The type set here must match isNews, because the cast fails for the other enum.
            if (isNews) {
                (obj as NewsRow).type = category as NewsCategoryType
            } else {
                (obj as VideoRow).type = category as VideoCategoryType
            }
            res.add(obj)
        }
        callback(res)
    }
}
