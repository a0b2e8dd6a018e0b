/*
 * Runnable delivering baseRsp as BaseParam<TljCheckAuthItem>? to the optional callBack; nothing
 * happens when callBack is null.
 */
package com.zx.zhuanqian.data

class CheckTaobaoAuthCallbackRunnable5(val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp as DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?)
    }
}
