/*
 * Runnable delivering a network-failure response to the callback if one was supplied.
 */
package com.zx.zhuanqian.data

import kotlin.Unit

class UpdateShortVideoStatusFailureRunnable(
    private val callBack: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
