/*
 * Runnable that passes baseRsp to callBack; a null callBack does nothing.
 */
package com.zx.zhuanqian.data

class PopWndDeliverSuccess(val callBack: ((param: Any?) -> Unit)?, val baseRsp: Any?) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
