/*
 * Runnable posted with the parsed body; invokes callBack with baseRsp if non-null.
 */
package com.zx.zhuanqian.data

class ShareUrlDeliverSuccess(val callBack: ((param: Any?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
