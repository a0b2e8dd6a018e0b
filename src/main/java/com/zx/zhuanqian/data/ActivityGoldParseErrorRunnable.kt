/*
 * Runnable that passes a stored GoldCoins response to an optional callback;
 * ActivityGoldHttpCallback posts it when reading or parsing a 2xx body throws.
 */
package com.zx.zhuanqian.data

internal class ActivityGoldParseErrorRunnable(private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
