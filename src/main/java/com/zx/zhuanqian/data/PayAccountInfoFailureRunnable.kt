/*
 * Delivers the envelope made when the request failed with no reply to the listener, if present.
 */
package com.zx.zhuanqian.data

/**
 * 服务器无响应Runnable
 */
class PayAccountInfoFailureRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>
) :Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
