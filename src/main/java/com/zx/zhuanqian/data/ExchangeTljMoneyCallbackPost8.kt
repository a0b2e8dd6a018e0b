/*
 * Runnable posted when reading or parsing the body throws; it forwards the fallback result to the
 * callback.
 */
package com.zx.zhuanqian.data

class ExchangeTljMoneyCallbackPost8(
    private val callback: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
