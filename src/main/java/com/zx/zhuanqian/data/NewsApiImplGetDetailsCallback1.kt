/*
 * Turns one detail response into a NewsDetails when isNews is true, otherwise into a VideoRow, and
 * passes it to callback1; a null or unsuccessful response gives callback1(null). Its input type
 * matches the callback1 parameter of NewsApiImplGetDetailsHttpPost2 and
 * NewsApiImplGetDetailsHttpPost3, so those can drive it on the main thread.
 */
package com.zx.zhuanqian.data

import app.download.DateUtils2
import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType
import news.iface.models.NewsDetails
import news.iface.models.VideoRow

class NewsApiImplGetDetailsCallback1(val isNews: Boolean, val callback1: (Any?) -> Unit) :
    (NewsApiImpl.BaseParam<NewsApiImpl.Row>?) -> Unit {
    override fun invoke(baseParam: NewsApiImpl.BaseParam<NewsApiImpl.Row>?) {
        if (baseParam?.success == true) {
            // If success is true but data is null, the !! throws a NullPointerException instead of
            // reporting null.
            val row = baseParam.data!!
            // unknown category ids fall back to the first enum entry
            val item2 = if (isNews) {
                // The enum is looked up by the categoryId's position in newsCategoryTypeList, e.g.
                // position 3 maps to entry 3, so list and enum must stay in the same order. An
                // author starting with "用户" is shown as a fixed label, and a null author stays
                // null. hits fills both count slots.
                NewsDetails(
                    row.content,
                    NewsCategoryType.values()[NewsApiImpl.newsCategoryTypeList.indexOf(row.categoryId).coerceAtLeast(0)],
                    row.id.toLong(),
                    row.title,
                    row.imgs ?: ArrayList(),
                    row.publish,
                    DateUtils2.formatRelativeTime(row.publish),
                    if (row.author?.startsWith("用户") == true) "热点资讯" else row.author,
                    row.avatar,
                    row.hits,
                    row.hits
                )
            } else {
                // The comment count is fixed at 0L, hits fills three slots, the last number before
                // duration is a random int from 0 to 999, and videoUrl is passed twice.
                VideoRow(
                    row.id.toLong(),
                    VideoCategoryType.values()[NewsApiImpl.videoCategoryTypeList.indexOf(row.categoryId).coerceAtLeast(0)],
                    row.title,
                    row.imgUrl,
                    row.videoUrl,
                    if (row.author?.startsWith("用户") == true) "热点资讯" else row.author,
                    row.avatar,
                    row.publish,
                    DateUtils2.formatRelativeTime(row.publish),
                    0L,
                    row.hits,
                    row.hits,
                    row.hits,
                    (Math.random() * 1000).toInt(),
                    row.duration,
                    row.videoUrl
                )
            }
            // The cast holds because the false branch of isNews always built a VideoRow.
            if (isNews) callback1(item2) else
                (item2 as VideoRow).apply {
                    // type gets the same category lookup that the constructor already received, so
                    // it ends up with the same value.
                    type =
                        news.iface.enums.VideoCategoryType.values()[NewsApiImpl.videoCategoryTypeList.indexOf(row.categoryId).coerceAtLeast(0)]
                }.let {
                    callback1(
                        it
                    )
                }
        } else
            callback1(null)
    }

}
