/*
 * Runnable that, when run, passes baseRsp to callBack, posted by GlobalSettingsCallback.onFailure.
 */
package com.zx.zhuanqian.data

class GlobalSettingsDelivery11(
    val callBack: ((Any?) -> Unit)?,
    val baseRsp: Any?
) : Runnable {
    override fun run() {
        if (callBack != null) {
            callBack.invoke(baseRsp)
        }
    }

}
