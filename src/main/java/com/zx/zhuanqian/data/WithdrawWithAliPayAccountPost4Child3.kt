/*
 * A Runnable that invokes the optional callback with its stored response; with a null callback,
 * run does nothing.
 */
package com.zx.zhuanqian.data

class WithdrawWithAliPayAccountPost4Child3(private val callBack: ((DataApiImplCty.BaseParam<Any>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<Any>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
