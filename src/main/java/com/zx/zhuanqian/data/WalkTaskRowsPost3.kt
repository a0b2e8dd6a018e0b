/*
 * Posted after a non-2xx status; on run it hands the fallback to a non-null listener.
 */
package com.zx.zhuanqian.data

class WalkTaskRowsPost3(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
