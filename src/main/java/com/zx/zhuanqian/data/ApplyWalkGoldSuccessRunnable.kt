/*
 * Runnable that passes a parsed WalkGoldListItem response, which may be null, to an optional
 * callback after a 2xx reply.
 */
package com.zx.zhuanqian.data

internal class ApplyWalkGoldSuccessRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>?) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>?,
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
