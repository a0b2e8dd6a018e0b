/*
 * Delivers the stored response to the callback once posted and run. A null callback is skipped.
 */
package com.zx.zhuanqian.data

class BoxStateRunnable8(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
