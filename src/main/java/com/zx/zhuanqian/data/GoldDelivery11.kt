/*
 * Runnable that, when run, passes baseRsp to callBack unless callBack is null.
 */
package com.zx.zhuanqian.data

class GoldDelivery11(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        if (callBack != null) {
            callBack.invoke(baseRsp)
        }
    }

}
