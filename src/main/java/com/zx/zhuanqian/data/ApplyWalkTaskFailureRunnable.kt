/*
 * Runnable that, when run, passes a stored ApplyWalkTaskItem response, which may be null, to an
 * optional callback; nothing happens if the callback is null.
 */
package com.zx.zhuanqian.data

internal class ApplyWalkTaskFailureRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.ApplyWalkTaskItem>?) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.ApplyWalkTaskItem>?,
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
