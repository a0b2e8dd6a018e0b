/*
 * Runnable that passes baseRsp to the callback; a null callback is skipped.
 */
package com.zx.zhuanqian.data

class HttpPost1Run5(private val callBack: ((baseRsp: Any?) -> Unit)?, val baseRsp: Any?) :
    Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
