/*
 * On run, passes baseRsp cast to BaseParam<TljCheckAuthItem>? into callBack; a null baseRsp passes
 * through unchanged.
 */
package com.zx.zhuanqian.data

class CheckTaobaoAuthCallbackRunnable8(val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp as DataApiImplCty.BaseParam<DataApiImplCty.TljCheckAuthItem>?)
    }
}
