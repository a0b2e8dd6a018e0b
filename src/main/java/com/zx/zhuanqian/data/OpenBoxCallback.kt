/*
 * Turns a box-opening response into an OpenBoxResult and passes it once to success. A failed
 * response and a non-zero remaining time give the same result: zero coins with NotOpenBoxTime.
 */
package com.zx.zhuanqian.data

import app.enums.BoxOpenResult
import app.model.OpenBoxRsp as OpenBoxResult

class OpenBoxCallback constructor(
    private val success: (result: OpenBoxResult) -> Unit
) : (DataApiImplCty.BaseParam<DataApiImplCty.BoxState>?) -> Unit {
    override operator fun invoke(param: DataApiImplCty.BaseParam<DataApiImplCty.BoxState>?) {
        // 接口返回异常：错误啦
        success(
            if (
                param == null || param.code != 200 || param.data == null
            ) {
                OpenBoxResult(
                    0,
                    BoxOpenResult.NotOpenBoxTime
                )
            } else if (
                param.data!!.time != 0L
            ) {
                // 时间没到：
                OpenBoxResult(
                    0,
                    BoxOpenResult.NotOpenBoxTime
                )
            } else {
                // Only a remaining time of exactly 0 pays out. For example, time 0 and gold 50
                // give Coin 50 and State Success.
                OpenBoxResult(
                    Coin = param.data!!.gold,
                    State = BoxOpenResult.Success
                )
            }
        )
    }
}
