/*
 * Carries the envelope parsed from a successful body; run hands it to the listener when one was
 * supplied.
 */
package com.zx.zhuanqian.data

/**
 * 成功返回Runnable
 */
class PayAccountInfoSuccessRunnable(private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>) -> Unit)?,
                                    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>):Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
