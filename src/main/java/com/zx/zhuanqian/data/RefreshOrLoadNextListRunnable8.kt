/*
 * Runnable that hands the stored reply to the optional callback, cast unchecked to T.
 */
package com.zx.zhuanqian.data

class RefreshOrLoadNextListRunnable8<T>(private val callBack: ((T) -> Unit)?, private val baseRsp: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        callBack?.invoke(baseRsp as T)
    }
}
