/*
 * Runnable that passes a stored GoldCoins response to an optional callback;
 * ActivityGoldHttpCallback posts it to the main looper when the request fails with an IOException.
 */
package com.zx.zhuanqian.data

internal class ActivityGoldFailureRunnable(private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
