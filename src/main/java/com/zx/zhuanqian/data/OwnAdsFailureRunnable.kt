/*
 * Passes the envelope built when the request got no reply to the listener, if one was given.
 */
package com.zx.zhuanqian.data

/**
 * 服务器无响应Runnable
 */
class OwnAdsFailureRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>
) :Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
