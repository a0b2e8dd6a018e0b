/*
 * Main-thread task that passes its stored result, possibly null, to the callback when one is set.
 */
package com.zx.zhuanqian.data

class TljTeamOrderRunnable11 (val callBack: (((DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>)?) -> Unit)?, val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>?): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
