package com.zx.zhuanqian.data

class GetUserAccountInfoAction(private val callback: (r: Boolean) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always reports true because no failure path exists here.
        callback.invoke(true)
    }
}
