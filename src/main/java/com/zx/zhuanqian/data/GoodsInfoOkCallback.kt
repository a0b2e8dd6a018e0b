/*
 * A Runnable that delivers the parsed successful goods info reply to the optional callback.
 */
package com.zx.zhuanqian.data

class GoodsInfoOkCallback(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }

}
