/*
 * Main-thread task calling callBack with baseRsp, skipped when callBack is null.
 */
package com.zx.zhuanqian.data

import kotlin.jvm.functions.Function1

class TljTeamInfoRunnable11(val callBack: Function1<Any?, Unit>?, val baseRsp: Any?) : Runnable {
    override fun run() {
        this.callBack?.invoke(this.baseRsp)
    }
}
