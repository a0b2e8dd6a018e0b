/*
 * A Runnable posted when reading or parsing throws that hands the 500 fallback to the callback, if
 * one is set.
 */
package com.zx.zhuanqian.data

class WithdrawWithAliPayAccountPost2Child8(private val callBack: ((DataApiImplCty.BaseParam<Any>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<Any>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
