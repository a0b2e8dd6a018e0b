/*
 * Runnable that passes baseRsp to callBack when run, posted after GlobalSettingsCallback parses
 * successfully.
 */
package com.zx.zhuanqian.data

class GlobalSettingsDelivery5(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        if (callBack != null) {
            callBack.invoke(baseRsp)
        }
    }

}
