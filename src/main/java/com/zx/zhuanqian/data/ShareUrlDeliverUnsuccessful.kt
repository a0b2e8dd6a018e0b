/*
 * Runnable posted for a non-2xx status; invokes callBack with baseRsp if non-null.
 */
package com.zx.zhuanqian.data

class ShareUrlDeliverUnsuccessful(val callBack: ((param: Any?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
