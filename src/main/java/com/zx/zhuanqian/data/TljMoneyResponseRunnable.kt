/*
 * Main-thread Runnable that passes a successfully parsed response to the optional callback; a null
 * callback is skipped.
 */
package com.zx.zhuanqian.data

class TljMoneyResponseRunnable internal constructor(
    private val callBack: ((@ParameterName("o") Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        if (callBack != null) callBack.invoke(baseRsp)
    }
}
