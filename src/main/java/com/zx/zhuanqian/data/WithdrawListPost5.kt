/*
 * Holds one result and its listener, and invokes the listener with it only when the listener is
 * non-null.
 */
package com.zx.zhuanqian.data

class WithdrawListPost5(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
