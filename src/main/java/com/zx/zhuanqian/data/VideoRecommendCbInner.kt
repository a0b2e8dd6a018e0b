/*
 * Wraps a VideoRow list in a BaseRsp built with true and null before calling callback, and passes
 * null on when the list is null.
 */
package com.zx.zhuanqian.data

import news.iface.models.BaseRsp
import news.iface.models.VideoRow

class VideoRecommendCbInner(private val callback: (BaseRsp<List<VideoRow>>?) -> Unit) : Function1<List<VideoRow>?, Unit> {
    override fun invoke(p1: List<VideoRow>?) {
        callback.invoke(
                if (p1 != null) {
                    BaseRsp<List<VideoRow>>(true, null).also {
                        // An empty list leaves BusParam unset, so the reply carries no rows.
                        if (p1.size > 0) it.BusParam = p1
                    }
                } else
                    null
        )
    }
}
