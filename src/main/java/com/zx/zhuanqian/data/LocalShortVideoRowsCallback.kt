/*
 * Wraps a shared list of short-video rows into a page response and hands it to the stored callback
 * when invoked with no arguments. The list is read through its Ref holder at invoke time, not at
 * construction, so whatever the holder contains at that moment is what gets delivered.
 */
package com.zx.zhuanqian.data

import kotlin.jvm.internal.Ref
import news.iface.models.BasePageRsp
import news.iface.models.ShortVideoRow

class LocalShortVideoRowsCallback : () -> Unit {
    override fun invoke() {
        // A null element in the holder skips the wrapping, and the callback gets null.
        callback(
                list.element?.let { list ->
                    // a non-empty list carries its rows, an empty one only reports success
                    if (list.isNotEmpty()) {
                        BasePageRsp<ShortVideoRow>(0L, true).apply {
                            Rows = list.toTypedArray()
                        }
                    } else {
                        BasePageRsp<ShortVideoRow>(0L, false)
                    }.apply {
                        IsSuccess = true
                    }
                }
        )
    }

    val list: Ref.ObjectRef<ArrayList<ShortVideoRow>>
    val callback: (BasePageRsp<ShortVideoRow>?) -> Unit

    constructor(
            list: Ref.ObjectRef<ArrayList<ShortVideoRow>>,
            callback: (BasePageRsp<ShortVideoRow>?) -> Unit
    ) {
        this.list = list
        this.callback = callback
    }
}
