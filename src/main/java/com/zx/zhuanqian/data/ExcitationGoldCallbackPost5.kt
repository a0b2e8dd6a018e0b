/*
 * Runnable that delivers its stored response object to a nullable callback.
 */
package com.zx.zhuanqian.data

class ExcitationGoldCallbackPost5(
    private val callback: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
