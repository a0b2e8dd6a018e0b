/*
 * When run, passes the stored response to the callback. A null callback does nothing.
 */
package com.zx.zhuanqian.data

class ExcitationGoldRunnable8(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
