/*
 * Runnable posted after a successful parse, handing the parsed result to the optional callback.
 */
package com.zx.zhuanqian.data

class TljTeamOrderRunnable5 (val callBack: (((DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>)?) -> Unit)?, val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>?): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
