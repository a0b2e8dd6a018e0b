/*
 * Holds a callback and a BaseParam of GoldCoins so a Handler can deliver it later; a null callback
 * does nothing.
 */
package com.zx.zhuanqian.data

class CompleteClickTaskRunnable3(val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?,
                                 val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
