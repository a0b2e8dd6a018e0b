/*
 * A Runnable that delivers the non-success-status goods info response to the optional callback.
 */
package com.zx.zhuanqian.data

class GoodsInfoErrorCallback(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }

}
