/*
 * Posted on success; on run it gives the parsed body to the listener, if there is one.
 */
package com.zx.zhuanqian.data

class WalkTaskRowsPost5(val callBack: ((Any?)->Unit)?, val baseRsp: Any?): Runnable{
        override fun run() {
                if (callBack != null) {
                        callBack.invoke(baseRsp)
                }
        }
}
