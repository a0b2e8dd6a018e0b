/*
 * Posted to the main looper with the parsed server envelope; run forwards it to any listener.
 */
package com.zx.zhuanqian.data

/**
 * 成功返回Runnable
 */
class OwnAdsSuccessRunnable(private val callBack: ((DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>) -> Unit)?,
         private val baseRsp: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>):Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
