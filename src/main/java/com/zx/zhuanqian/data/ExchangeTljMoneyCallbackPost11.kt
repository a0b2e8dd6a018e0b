/*
 * Runnable posted to the main looper after a transport failure; it forwards the fallback result to
 * the callback.
 */
package com.zx.zhuanqian.data

class ExchangeTljMoneyCallbackPost11(
    private val callback: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
