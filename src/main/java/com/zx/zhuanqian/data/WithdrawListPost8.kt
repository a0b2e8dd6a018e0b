/*
 * Runnable wrapper: run invokes the nullable listener with the stored result, skipping the call
 * when it is null.
 */
package com.zx.zhuanqian.data

class WithdrawListPost8(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
