/*
 * Runnable passing baseRsp to the callback; does nothing when callback is null.
 */
package com.zx.zhuanqian.data

internal class SearchTljTeamHttpRunnable11(
    private val callback: ((Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
