/*
 * Posted when reading or parsing fails; on run it passes the fallback to a non-null listener.
 */
package com.zx.zhuanqian.data

class WalkTaskRowsPost8(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
