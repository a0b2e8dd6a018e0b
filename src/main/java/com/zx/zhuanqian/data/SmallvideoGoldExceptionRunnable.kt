/*
 * Main-looper task passing the exception-path fallback response to the callback, when one is
 * present.
 */
package com.zx.zhuanqian.data

import kotlin.Unit

class SmallvideoGoldExceptionRunnable(
    private val callBack: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
