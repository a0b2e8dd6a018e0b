/*
 * Runnable forwarding baseRsp to the callback when run; null callback means no-op.
 */
package com.zx.zhuanqian.data

internal class SearchTljTeamHttpRunnable8(
    private val callback: ((Any?) -> Unit)?,
    private val baseRsp: Any?
) : Runnable {
    override fun run() {
        callback?.invoke(baseRsp)
    }
}
