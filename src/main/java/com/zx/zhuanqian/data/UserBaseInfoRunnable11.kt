/*
 * Connection-failure task that passes its stored result to the callback when one is set.
 */
package com.zx.zhuanqian.data

class UserBaseInfoRunnable11 (val callBack: (((DataApiImplCty.BaseParam<DataApiImplCty.LoginData>)?) -> Unit)?, val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.LoginData>?): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)

    }
}
