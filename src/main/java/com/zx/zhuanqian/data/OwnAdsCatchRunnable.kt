/*
 * Delivers the envelope built after a parse exception to the listener; a null listener does
 * nothing.
 */
package com.zx.zhuanqian.data

/**
 * 异常返回Runnable
 */
class OwnAdsCatchRunnable(
    private val callBack: ((DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>) -> Unit)?,
    private val baseRsp: DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>
):Runnable{
    override fun run() {
        callBack?.invoke(baseRsp)
    }
}
