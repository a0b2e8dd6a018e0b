/*
 * Runnable forwarding baseRsp to the callback when executed, or doing nothing if callback is null.
 */
package com.zx.zhuanqian.data

internal class SetAliPayAccountInfoHttpRunnable8(
    private val callback: ((Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
