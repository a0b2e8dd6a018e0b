/*
 * Runnable that passes the parsed server result to an optional callback, posted to the main looper
 * on a successful response.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.ApplyWalkTaskItem
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class ApplyWalkTaskSuccessRunnable(
    val callBack: ((BaseParam<out ApplyWalkTaskItem>?) -> Unit)?,
    val baseRsp: BaseParam<out ApplyWalkTaskItem>?
) : Runnable {
    override fun run() {
        // If callBack is null nothing runs, and a null baseRsp from an empty body is passed
        // through as is.
        callBack?.invoke(baseRsp)
    }
}
