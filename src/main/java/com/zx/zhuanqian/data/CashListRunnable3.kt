/*
 * A Runnable that passes the stored response to the callback. A null callback skips the call.
 */
package com.zx.zhuanqian.data

class CashListRunnable3(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
