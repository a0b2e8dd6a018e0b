/*
 * Runnable posted after a body parses successfully; it forwards the parsed result to the callback.
 */
package com.zx.zhuanqian.data

class ExchangeTljMoneyCallbackPost5(
    private val callback: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
