/*
 * Main-thread runnable that delivers the stored value to the callback when the callback is
 * non-null.
 */
package com.zx.zhuanqian.data

class ShortVideoFailureRunnable(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {

    override fun run() {
        callBack?.run {
            this(baseRsp)
        }
    }
}
