/*
 * Turns one parsed detail param into either a NewsDetails or a VideoRow, chosen by the isNews flag
 * given at construction, and passes the result to the stored callback. The category id is mapped
 * to an enum value by its position in the matching NewsApiImpl category list. The author is
 * normalised, and the publish time is also formatted as relative text. A null param, or one with
 * success false, reaches the callback as null.
 */
package com.zx.zhuanqian.data

import app.download.DateUtils2
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam
import com.zx.zhuanqian.data.NewsApiImpl.Row
import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType
import news.iface.models.NewsDetails
import news.iface.models.VideoRow

class NewsDetailCallback : (BaseParam<Row>?) -> Unit {
    override fun invoke(it: BaseParam<Row>?) {
        if (it != null) {
            if (it.success) {

                var any: Any? = null

                // A successful param is expected to carry data; a null data here throws before the
                // callback is reached.
                val it2 = it.data!!

                if (isNews) {

                    // the category id's position in the list picks the enum value, the first one by default
                    var type = NewsCategoryType.values()[0]

                    NewsApiImpl.newsCategoryTypeList.run {
                        for ((i, item) in this.withIndex()) {
                            if (item == it2.categoryId) {
                                type = NewsCategoryType.values()[i]
                                break
                            }
                        }
                    }

                    // Authors whose name starts with the "用户" prefix are shown under the fixed
                    // "热点资讯" label. A null author stays null, because the safe call compares null
                    // with true. hits fills both trailing count fields.
                    any = NewsDetails(
                            it2.content,
                            type,
                            it2.id.toLong(),
                            it2.title,
                            it2.imgs ?: arrayListOf(),
                            it2.publish,
                            DateUtils2.formatRelativeTime(it2.publish),
                            if (it2.author?.startsWith("用户") == true) "热点资讯" else it2.author,
                            it2.avatar,
                            it2.hits,
                            it2.hits
                    )
                } else {

                    var type = VideoCategoryType.values()[0]

                    NewsApiImpl.videoCategoryTypeList.run {
                        for ((i, item) in this.withIndex()) {
                            if (item == it2.categoryId) {
                                type = VideoCategoryType.values()[i]
                                break
                            }
                        }
                    }

                    // The same author rule applies here. hits fills three count fields, and one
                    // field gets a random whole number from 0 to 999, since Math.random() stays
                    // below 1 before it is scaled by 1000 and truncated.
                    any = VideoRow(
                            it2.id.toLong(),
                            type,
                            it2.title,
                            it2.imgUrl,
                            it2.videoUrl,
                            if (it2.author?.startsWith("用户") == true) "热点资讯" else it2.author,
                            it2.avatar,
                            it2.publish,
                            DateUtils2.formatRelativeTime(it2.publish),
                            0L,
                            it2.hits,
                            it2.hits,
                            it2.hits,
                            (Math.random() * 1000).toInt(),
                            it2.duration,
                            it2.videoUrl
                    )
                }


                if (isNews) {
                    callback(any as NewsDetails)
                } else {

                    (any as VideoRow).apply {
                        var type = news.iface.enums.VideoCategoryType.values()[0]

                        NewsApiImpl.videoCategoryTypeList.run {
                            for ((i, item) in this.withIndex()) {
                                if (item == it2.categoryId) {
                                    type = news.iface.enums.VideoCategoryType.values()[i]
                                    break
                                }
                            }
                        }

                        this.type = type
                    }


                    callback(any as NewsDetails)
                }


                return
            }
        }

        // Reached for a null param or for success false; the successful path returns before this
        // line.
        callback(null)
    }

    val isNews: Boolean

    val callback: (NewsDetails?) -> Unit

    constructor(isNews: Boolean, callback: (NewsDetails?) -> Unit) {
        this.isNews = isNews
        this.callback = callback
    }
}
