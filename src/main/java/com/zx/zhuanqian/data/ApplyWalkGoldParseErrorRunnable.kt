/*
 * Runnable that passes a stored WalkGoldListItem response to an optional callback;
 * ApplyWalkGoldHttpCallback posts it when reading or parsing a 2xx body throws.
 */
package com.zx.zhuanqian.data

internal class ApplyWalkGoldParseErrorRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>?) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.WalkGoldListItem>?,
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
