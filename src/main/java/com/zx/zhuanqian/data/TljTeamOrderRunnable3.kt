/*
 * Runnable posted on a non-success status, handing the fallback result to the optional callback.
 */
package com.zx.zhuanqian.data

class TljTeamOrderRunnable3 (val callBack: (((DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>)?) -> Unit)?, val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>?): Runnable {
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
