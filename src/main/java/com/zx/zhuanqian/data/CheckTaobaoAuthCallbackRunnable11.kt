/*
 * Runnable that hands baseRsp, cast to BaseParam<TljCheckAuthItem>?, to the optional callBack when
 * run.
 */
package com.zx.zhuanqian.data

class CheckTaobaoAuthCallbackRunnable11(val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp as DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?)
    }
}
