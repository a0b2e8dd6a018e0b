/*
 * Runnable that passes a prepared BaseParam<ApplyWalkTaskItem> result to an optional callback. It
 * is posted to the main looper from the catch branch of ApplyWalkTaskHttpCallback.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.ApplyWalkTaskItem
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class ApplyWalkTaskCatchRunnable(
    val callBack: ((BaseParam<out ApplyWalkTaskItem>?) -> Unit)?,
    val baseRsp: BaseParam<out ApplyWalkTaskItem>?
) : Runnable {
    override fun run() {
        // A null callBack makes this a no-op, while a null baseRsp is still delivered.
        callBack?.invoke(baseRsp)
    }
}
