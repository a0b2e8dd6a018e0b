/*
 * Runnable that passes its stored response to the callback, skipping a null callback.
 */
package com.zx.zhuanqian.data


class TljGoodsDetailsPost5(
    private val callBack: Function1<Any?, Unit>?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
