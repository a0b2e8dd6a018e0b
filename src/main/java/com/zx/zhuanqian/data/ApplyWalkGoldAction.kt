package com.zx.zhuanqian.data

class ApplyWalkGoldAction(private val success: (Int) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always reports zero to success, whatever happened before.
        success.invoke(0)
    }
}
