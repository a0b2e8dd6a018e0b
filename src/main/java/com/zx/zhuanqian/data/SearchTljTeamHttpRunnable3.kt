/*
 * Runnable that delivers baseRsp to the callback, skipped if callback is null.
 */
package com.zx.zhuanqian.data

internal class SearchTljTeamHttpRunnable3(
    private val callback: ((Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
