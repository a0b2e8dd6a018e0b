/*
 * Runs the stored response through the callback on whichever thread posts it. A null callback does
 * nothing.
 */
package com.zx.zhuanqian.data

class BoxStateRunnable11(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
