/*
 * Runnable that hands the stored result to the listener on run and does nothing when the listener
 * is null.
 */
package com.zx.zhuanqian.data

class WithdrawListPost11(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
