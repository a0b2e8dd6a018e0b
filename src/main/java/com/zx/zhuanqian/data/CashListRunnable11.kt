/*
 * Invokes the optional callback with the stored response when run. A null callback does nothing.
 */
package com.zx.zhuanqian.data

class CashListRunnable11(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
