/*
 * Runnable that, when run, passes the stored response to an optional callback.
 */
package com.zx.zhuanqian.data

class DoCallbackInMainLoopRunnable(private val callBack: ((baseRsp: Any?) -> Unit)?, private val baseRsp: Any?):Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
