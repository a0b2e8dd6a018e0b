package com.zx.zhuanqian.data

class GetPayAccountInfoAction constructor(private val callback: (alipayName: String, alipayAccount: String) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Reads both fields from the shared instance at invoke time, name first.
        return callback.invoke(LocalRewardSystem.getInstance().withdrawAccountName.orEmpty(), LocalRewardSystem.getInstance().withdrawAccount.orEmpty())
    }
}
