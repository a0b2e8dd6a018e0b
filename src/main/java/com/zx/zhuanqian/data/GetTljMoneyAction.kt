package com.zx.zhuanqian.data

import app.model.GenericResult

class GetTljMoneyAction(private val success: (machine: GenericResult<*>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Reports success but carries a null payload.
        success.invoke(GenericResult(true, null))
    }
}
