/*
 * Hands the envelope made for a non-2xx status to the listener; does nothing without one.
 */
package com.zx.zhuanqian.data

/**
 * 服务器错误Runnable
 */
class OwnAdsErrorRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>
):Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
