/*
 * Runnable that passes the parsed gold-to-RMB response, possibly null, to an optional callback on
 * the main thread.
 */
package com.zx.zhuanqian.data

import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class ChanngeGoldToRmbSuccessRunnable(
    val callBack: ((BaseParam<out GoldCoins>?) -> Unit)?,
    val baseRsp: BaseParam<out GoldCoins>?
) : Runnable {
    override fun run() {
        // Does nothing when callBack is null.
        callBack?.invoke(baseRsp)
    }
}
