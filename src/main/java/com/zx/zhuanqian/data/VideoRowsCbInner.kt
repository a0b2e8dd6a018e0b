/*
 * Wraps a VideoRow list in a BasePageRsp for callback, and passes null on when the list is null.
 */
package com.zx.zhuanqian.data

import news.iface.models.BasePageRsp
import news.iface.models.VideoRow

internal class VideoRowsCbInner(private val callback: (BasePageRsp<VideoRow>?) -> Unit) : Function1<List<VideoRow>?, Unit> {
    override fun invoke(p1: List<VideoRow>?) {
        val res: BasePageRsp<VideoRow>?
        if (p1 != null) {
            // A non-empty list fills Rows, while an empty one gives BasePageRsp(0L, false) with no
            // rows; both are then marked IsSuccess, so an empty page still counts as a success.
            res = if (p1.isNotEmpty()) {
                BasePageRsp<VideoRow>(0L, true).also {
                    it.Rows = p1.toTypedArray()
                }
            } else {
                BasePageRsp(0L, false)
            }
            res.IsSuccess = true
        } else {
            res = null
        }
        callback.invoke(res)
    }
}
