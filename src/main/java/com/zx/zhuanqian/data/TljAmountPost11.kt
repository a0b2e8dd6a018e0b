/*
 * Main-thread Runnable that hands the network-failure fallback to the callback, if any.
 */
package com.zx.zhuanqian.data

import kotlin.jvm.functions.Function1

class TljAmountPost11(
    private val callBack: Function1<Any?, Unit>?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
