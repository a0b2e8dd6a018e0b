/*
 * Runnable that passes a stored GoldCoins response to an optional callback;
 * ActivityGoldHttpCallback posts it to the main looper after a non-2xx reply.
 */
package com.zx.zhuanqian.data

internal class ActivityGoldFailedRunnable(private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
