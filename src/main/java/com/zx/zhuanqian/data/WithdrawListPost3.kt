/*
 * On run, it passes the stored result to the listener; a null listener is skipped.
 */
package com.zx.zhuanqian.data

class WithdrawListPost3(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
