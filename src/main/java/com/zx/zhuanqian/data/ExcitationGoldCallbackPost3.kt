/*
 * Runnable that invokes the optional callback with the response it holds.
 */
package com.zx.zhuanqian.data

class ExcitationGoldCallbackPost3(
    private val callback: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
): Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
