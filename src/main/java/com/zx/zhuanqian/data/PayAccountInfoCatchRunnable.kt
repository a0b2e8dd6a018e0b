/*
 * Forwards the envelope built after a parse exception to the listener, skipping the call when none
 * exists.
 */
package com.zx.zhuanqian.data

/**
 * 异常返回Runnable
 */
class PayAccountInfoCatchRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>
):Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
