/*
 * When run, hands the stored response to the callback. A null callback is skipped.
 */
package com.zx.zhuanqian.data

class CashListRunnable8(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
