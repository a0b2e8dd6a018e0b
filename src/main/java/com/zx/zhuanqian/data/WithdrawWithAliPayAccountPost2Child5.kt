/*
 * A Runnable posted after a successful parse that hands the server response to the callback, if
 * one is set.
 */
package com.zx.zhuanqian.data

class WithdrawWithAliPayAccountPost2Child5(private val callBack: ((DataApiImplCty.BaseParam<Any>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<Any>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
