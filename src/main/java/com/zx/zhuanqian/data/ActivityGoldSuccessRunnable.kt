/*
 * Runnable that passes a parsed GoldCoins response, which may be null, to an optional callback
 * after a 2xx reply.
 */
package com.zx.zhuanqian.data

internal class ActivityGoldSuccessRunnable(private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
