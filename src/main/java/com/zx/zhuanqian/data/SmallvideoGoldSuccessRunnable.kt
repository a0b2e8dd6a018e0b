/*
 * Posted task that delivers the parsed success body to an optional callback.
 */
package com.zx.zhuanqian.data

import kotlin.Unit

class SmallvideoGoldSuccessRunnable(
    private val callBack: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
