/*
 * Runnable delivering a captured response value to the callback, and it is a no-op when the
 * callback is null.
 */
package com.zx.zhuanqian.data

class OpenBoxHttpPost2Runnable5(
    private val callBack: ((Any?) -> Unit)?,
    private val baseRsp: Any?,
) :
    Runnable {
    override fun run() {
        if (null != callBack) {
            callBack.invoke(baseRsp)
        }
    }
}
