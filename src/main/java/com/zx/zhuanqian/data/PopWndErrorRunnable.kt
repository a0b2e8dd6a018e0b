/*
 * Hands a pop-window envelope for a server error to the listener, doing nothing without one.
 */
package com.zx.zhuanqian.data

/**
 * 服务器错误Runnable
 */
class PopWndErrorRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>
):Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
