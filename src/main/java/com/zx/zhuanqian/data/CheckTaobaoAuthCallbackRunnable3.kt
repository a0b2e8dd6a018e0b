/*
 * When run, casts baseRsp to BaseParam<TljCheckAuthItem>? and passes it to callBack, if present.
 */
package com.zx.zhuanqian.data

class CheckTaobaoAuthCallbackRunnable3(val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp as DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?)
    }
}
