/*
 * Runnable posted after a non-successful HTTP status; it forwards the fallback result to the
 * callback.
 */
package com.zx.zhuanqian.data

class ExchangeTljMoneyCallbackPost3(
    private val callback: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
): Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
