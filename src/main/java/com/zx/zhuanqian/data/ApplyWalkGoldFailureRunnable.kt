/*
 * Runnable that passes a stored WalkGoldListItem response to an optional callback;
 * ApplyWalkGoldHttpCallback posts it to the main looper when the request fails with an
 * IOException.
 */
package com.zx.zhuanqian.data

internal class ApplyWalkGoldFailureRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>?) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>?,
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
