/*
 * A Runnable posted by onFailure that hands the stored response to the callback, if one is set.
 */
package com.zx.zhuanqian.data

class WithdrawWithAliPayAccountPost2Child11(private val callBack: ((DataApiImplCty.BaseParam<Any>?) -> Unit)?, private val baseRsp: DataApiImplCty.BaseParam<Any>?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
