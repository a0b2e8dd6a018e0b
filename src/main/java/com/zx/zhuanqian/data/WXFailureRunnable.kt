/*
 * Runnable that passes one stored result to the callback; a null callback drops it.
 */
package com.zx.zhuanqian.data

class WXFailureRunnable constructor(
        private val callBack: ((result: Any?) -> Unit)?,
        private val baseRsp: Any?
) : Runnable {

    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
