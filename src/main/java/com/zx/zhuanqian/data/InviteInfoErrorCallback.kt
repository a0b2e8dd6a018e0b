/*
 * A Runnable that passes its stored invite response to the optional callback when it runs.
 */
package com.zx.zhuanqian.data

class InviteInfoErrorCallback(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }

}
