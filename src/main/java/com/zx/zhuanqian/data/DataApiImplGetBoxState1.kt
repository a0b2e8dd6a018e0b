/*
 * Turns a box state response into a BoxNumber for the success callback; a null response, a non-200
 * code or null data calls nothing.
 */
package com.zx.zhuanqian.data

import app.model.BoxNumber

class DataApiImplGetBoxState1(
    private val  success: (BoxNumber)->Unit
) : (DataApiImplCty.BaseParam<DataApiImplCty.BoxState>?) -> Unit{
    override fun invoke(rsp: DataApiImplCty.BaseParam<DataApiImplCty.BoxState>?) {
        if(rsp != null && rsp.code == 200 && rsp.data != null) {
            // Time is rounded up to whole thousands, so 1001 gives 2 and 1000 gives 1.
            val number = BoxNumber(0, 100, ((rsp.data!!.time + 999) / 1000).toInt(), rsp.data!!.gold.toLong())
            success(number)
        }
    }
}
