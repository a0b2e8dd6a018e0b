/*
 * A Runnable that hands the stored response to the callback when it runs. A null callback does
 * nothing.
 */
package com.zx.zhuanqian.data

class BoxStateRunnable3(val callBack: ((Any?) -> Unit)?, val baseRsp: Any?) : java.lang.Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
