/*
 * A Runnable that invokes the optional callback with its stored invite response, skipping a null
 * callback.
 */
package com.zx.zhuanqian.data

class InviteInfoFailCallback(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }

}
