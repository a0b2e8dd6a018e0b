/*
 * Posted runnable passing baseRsp to callBack; a null callBack does nothing.
 */
package com.zx.zhuanqian.data

import kotlin.jvm.functions.Function1

class TljTeamInfoRunnable3(val callBack: Function1<Any?, Unit>?, val baseRsp: Any?) : Runnable {
    override fun run() {
        this.callBack?.invoke(this.baseRsp)
    }
}
