/*
 * A Runnable posted to the main looper to deliver the caught-exception goods info response.
 */
package com.zx.zhuanqian.data

class GoodsInfoCatchCallback(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }

}
