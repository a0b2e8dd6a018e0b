/*
 * Turns a detail reply from NewsApiImpl into a single row and passes it to callback. A null reply,
 * or one whose success is false, gives callback null. Otherwise the reply's data is copied field
 * by field into NewsDetails when isNews is set, or into VideoRow when it is not. In both cases the
 * category id becomes an enum constant chosen by its position in a NewsApiImpl category list.
 */
package com.zx.zhuanqian.data

import app.download.DateUtils2
import news.iface.enums.NewsCategoryType
import news.iface.enums.VideoCategoryType
import news.iface.models.NewsDetails
import news.iface.models.VideoRow

internal class GetVideoDetailDetailsCallback(
        private val isNews: Boolean,
        private val callback: (VideoRow?) -> Unit
) : Function1<NewsApiImpl.BaseParam<NewsApiImpl.Row>?, Unit> {
    override fun invoke(baseRsp: NewsApiImpl.BaseParam<NewsApiImpl.Row>?) {
        if (baseRsp != null && baseRsp.success) {
            // A successful reply is taken to carry data, so a null data here throws a
            // NullPointerException and callback is never called.
            val dt = baseRsp.data!!
            val row: Any =
                    if (isNews) {
                        NewsDetails(
                                content = dt.content,
                                // index of the row's category id in the list, first type if not found
                                categoryId = NewsCategoryType.values()[run {
                                    // The position in newsCategoryTypeList picks the
                                    // NewsCategoryType constant, so the list must follow the
                                    // enum's order and be no longer than it; e.g. a categoryId
                                    // equal to the list's third entry gives values()[2].
                                    NewsApiImpl.newsCategoryTypeList.forEachIndexed { index, categoryId ->
                                        if (categoryId == dt.categoryId) {
                                            // return@run leaves only the run block with this
                                            // index; invoke itself keeps going.
                                            return@run index
                                        }
                                    }
                                    0
                                }],
                                id = dt.id.toLong(),
                                title = dt.title,
                                imgs = dt.imgs ?: arrayListOf(),
                                publish = dt.publish,
                                relativePublishTime = DateUtils2.formatRelativeTime(dt.publish),
                                author = if (dt.author?.startsWith("用户") == true) "热点资讯" else dt.author,
                                avatar = dt.avatar,
                                hits = dt.hits,
                                collections = dt.hits//todo改
                        )
                    } else {
                        // Names starting with 用户 are shown as 热点资讯.
                        VideoRow(
                                id = dt.id.toLong(),
                                type = VideoCategoryType.values()[run {
                                    // The video lookup works the same way, and an id not found in
                                    // videoCategoryTypeList falls back to index 0, the first
                                    // VideoCategoryType.
                                    NewsApiImpl.videoCategoryTypeList.forEachIndexed { index, videoCategoryType ->
                                        if (videoCategoryType == dt.categoryId) {
                                            return@run index
                                        }
                                    }
                                    0
                                }],
                                title = dt.title,
                                imgUrl = dt.imgUrl,
                                videoUrl = dt.videoUrl,
                                author = if (dt.author?.startsWith("用户") == true) "热点资讯" else dt.author,
                                avatar = dt.avatar,
                                publish = dt.publish,
                                relativePublishTime = DateUtils2.formatRelativeTime(dt.publish),
                                _shouldEarn = 0,
                                hits = dt.hits,
                                shares = dt.hits,//todo改
                                collections = dt.hits,//todo改
                                likes = (Math.random() * 1000).toInt(),
                                duration = dt.duration,
                                rawUrl = dt.videoUrl
                        )
                    }
            if (!isNews) {
                (row as VideoRow).type = VideoCategoryType.values()[run {
                    NewsApiImpl.videoCategoryTypeList.forEachIndexed { index, videoCategoryType ->
                        if (videoCategoryType == dt.categoryId) {
                            return@run index
                        }
                    }
                    0
                }]
            }
            callback.invoke(row as VideoRow)
        } else {
            // Null and unsuccessful replies both reach callback as null, so callers must handle a
            // missing row.
            callback.invoke(null)
        }
    }
}
