/*
 * Posted by WalkTaskRowsCallback.onFailure; on run it passes the fallback to the listener unless
 * that listener is null.
 */
package com.zx.zhuanqian.data

class WalkTaskRowsPost11(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
