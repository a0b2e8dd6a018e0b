/*
 * Maps a parsed short-video param into a page response of ShortVideoRow for the stored callback. A
 * null param, success false, or null or empty data all give null instead.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.NewsApiImpl.BaseParam
import com.zx.zhuanqian.data.NewsApiImpl.Row
import news.iface.models.BasePageRsp
import news.iface.models.ShortVideoRow

class ShortVideoRowsCallback : (BaseParam<List<Row>>?) -> Unit {
    override fun invoke(it: BaseParam<List<Row>>?) {
        if (it != null) {
            if (it.success) {
                if (!it.data.isNullOrEmpty()) {

                    val tmpList = arrayListOf<ShortVideoRow>()
                    it.data!!.run {
                        // Each Row becomes one ShortVideoRow built from its id, desc, imgUrl,
                        // videoUrl, author and avatar, so the page holds as many rows as data
                        // does.
                        for (item in this) {
                            tmpList.add(
                                    ShortVideoRow(
                                            item.id, item.desc, item.imgUrl,
                                            item.videoUrl, item.author, item.avatar
                                    )
                            )
                        }
                    }

                    // The rows go into the response with true as the second constructor argument
                    // and IsSuccess set, the same shape NewsRowsCallback builds.
                    callback(
                            //分页对象
                        if (tmpList.isNotEmpty()) {
                            BasePageRsp<ShortVideoRow>(0L, true).apply {
                                Rows = tmpList.toTypedArray()
                            }
                        } else {
                            BasePageRsp<ShortVideoRow>(0L, false)
                        }.apply {
                            IsSuccess = true
                        }
                    )
                    return
                }
            }
        }

        callback(null)
    }

    val callback: (BasePageRsp<ShortVideoRow>?) -> Unit

    constructor(callback: (BasePageRsp<ShortVideoRow>?) -> Unit) {
        this.callback = callback
    }
}
