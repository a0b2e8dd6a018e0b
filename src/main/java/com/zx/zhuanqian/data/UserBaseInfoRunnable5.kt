/*
 * Success task that passes the parsed result, possibly null, to the callback, if set.
 */
package com.zx.zhuanqian.data

class UserBaseInfoRunnable5 (val callBack: (((DataApiImplCty.BaseParam<DataApiImplCty.LoginData>)?) -> Unit)?, val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.LoginData>?): Runnable {

    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
