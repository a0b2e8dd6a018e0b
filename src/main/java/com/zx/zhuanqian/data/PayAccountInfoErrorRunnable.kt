package com.zx.zhuanqian.data

/**
 * 服务器错误Runnable
 */
class PayAccountInfoErrorRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>
):Runnable{
    /**
     * Delivers the non-2xx placeholder on the main thread; a null callback does nothing.
     */
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
