/*
 * Delivers a pop-window envelope made when no reply arrived, if a listener exists.
 */
package com.zx.zhuanqian.data

/**
 * 服务器无响应Runnable
 */
class PopWndFailureRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>
) :Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
