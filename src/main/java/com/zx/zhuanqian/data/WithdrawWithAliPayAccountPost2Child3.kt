/*
 * A Runnable posted on non-success statuses that hands the 500 fallback to the callback, if one is
 * set.
 */
package com.zx.zhuanqian.data

class WithdrawWithAliPayAccountPost2Child3(private val callBack: ((DataApiImplCty.BaseParam<Any>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<Any>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
