/*
 * Runnable holding a response object and passing it to the optional callback when run, skipping a
 * null callBack.
 */
package com.zx.zhuanqian.data

class TljMyOrderFailureRunnable internal constructor(
    private val callBack: ((@ParameterName("o") Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        if (callBack != null) callBack.invoke(baseRsp)
    }
}
