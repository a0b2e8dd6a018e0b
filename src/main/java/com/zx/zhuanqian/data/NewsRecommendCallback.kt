/*
 * Wraps a news row list in a successful BaseRsp for the stored callback, or passes null when the
 * list is null.
 */
package com.zx.zhuanqian.data

import news.iface.models.BaseRsp
import news.iface.models.NewsRow

class NewsRecommendCallback : (List<NewsRow>?) -> Unit {
    override fun invoke(it: List<NewsRow>?) {
        callback(
            it?.let {
                BaseRsp<List<NewsRow>>(true, null).run {
                    // An empty list still yields a response, only without BusParam set.
                    if (it.size > 0) {
                        BusParam = it
                    }
                    this
                }
            }
        )
    }

    val callback: (BaseRsp<List<NewsRow>>?) -> Unit

    constructor(callback: (BaseRsp<List<NewsRow>>?) -> Unit) {
        this.callback = callback
    }
}
