/*
 * Main-thread runnable that delivers a parsed response body to the callback if the callback is
 * non-null.
 */
package com.zx.zhuanqian.data

class ShortVideoResponseBodyRunnable(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {

    override fun run() {
        callBack?.run {
            this(baseRsp)
        }
    }
}
