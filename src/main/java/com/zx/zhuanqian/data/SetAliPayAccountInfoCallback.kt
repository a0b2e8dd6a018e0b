/*
 * Passes true to the callback only for a non-null response with code 200, ignoring its data.
 */
package com.zx.zhuanqian.data

class SetAliPayAccountInfoCallback constructor(
    private val callback: (result: Boolean) -> Unit
) : (DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>?) -> Unit {
    override operator fun invoke(param: DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>?) {
        callback(
            param != null && param.code == 200
        )
    }
}
