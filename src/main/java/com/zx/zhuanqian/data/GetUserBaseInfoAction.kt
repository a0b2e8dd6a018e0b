package com.zx.zhuanqian.data

class GetUserBaseInfoAction(private val success: () -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Calls success unconditionally with no arguments.
        success.invoke()
    }
}
