/*
 * Main-thread runnable that hands the placeholder for an unsuccessful HTTP status to the callback;
 * a null callback makes run() do nothing.
 */
package com.zx.zhuanqian.data

class ShortVideoResponseFailRunnable : Runnable {

    val callBack: ((Any?) -> Unit)?
    val baseRsp: Any?

    override fun run() {
        callBack?.run {
            this(baseRsp)
        }
    }

    constructor(
        callBack: ((Any?) -> Unit)?,
        baseRsp: Any?
    ) {
        this.callBack = callBack
        this.baseRsp = baseRsp
    }
}
