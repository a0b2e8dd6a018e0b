/*
 * Turns a news row list into a page response for the stored callback. A null list stays null, and
 * every non-null list, even an empty one, is marked IsSuccess true. Only a non-empty list gets
 * Rows filled and true as the second constructor argument.
 */
package com.zx.zhuanqian.data

import news.iface.models.BasePageRsp
import news.iface.models.NewsRow

class NewsRowsCallback : (List<NewsRow>?) -> Unit {
    override fun invoke(it: List<NewsRow>?) {
        callback(
            it?.run {
                if (this@run.isNotEmpty()) {
                    BasePageRsp<NewsRow>(0L, true).apply {
                        Rows = this@run.toTypedArray()
                    }
                } else {
                    BasePageRsp<NewsRow>(0L, false)
                }.apply {
                    IsSuccess = true
                }
            }
        )
    }

    val callback: (BasePageRsp<NewsRow>?) -> Unit

    constructor(callback: (BasePageRsp<NewsRow>?) -> Unit) {
        this.callback = callback
    }
}
