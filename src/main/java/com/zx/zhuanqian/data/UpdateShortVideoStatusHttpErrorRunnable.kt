/*
 * Runnable passing the non-success-status response to the callback; a null callback is ignored.
 */
package com.zx.zhuanqian.data

import kotlin.Unit

class UpdateShortVideoStatusHttpErrorRunnable(
    private val callBack: ((baseRsp: Any?) -> Unit)?,
    private val baseRsp: Any?
): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
