/*
 * A Runnable that delivers the network-failure goods info response to the optional callback.
 */
package com.zx.zhuanqian.data

class GoodsInfoFailCallback(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }

}
