/*
 * Main-thread Runnable that passes the non-2xx fallback to the optional callback, doing nothing
 * when it is null.
 */
package com.zx.zhuanqian.data

class TljMoneyNotSuccessfulRunnable internal constructor(
    private val callBack: ((@ParameterName("o") Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        if (callBack != null) callBack.invoke(baseRsp)
    }
}
