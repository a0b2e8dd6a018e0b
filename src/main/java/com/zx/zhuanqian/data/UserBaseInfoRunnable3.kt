/*
 * Non-success task that passes its stored fallback result to the callback, if set.
 */
package com.zx.zhuanqian.data

class UserBaseInfoRunnable3 (val callBack: (((DataApiImplCty.BaseParam<DataApiImplCty.LoginData>)?) -> Unit)?, val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.LoginData>?): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
