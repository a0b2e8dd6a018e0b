/*
 * Runnable that invokes callBack with baseRsp; a null callBack does nothing.
 */
package com.zx.zhuanqian.data

class SystemWithdrawInfoDeliverFailure(val callBack: ((param: Any?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
