/*
 * Delivers the stored response to the callback when run. A null callback does nothing.
 */
package com.zx.zhuanqian.data

class CashListRunnable5(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
