/*
 * Adapts a no-argument success callback into a Function0 that simply calls it.
 */
package com.zx.zhuanqian.data

class WithdrawApplyCallback(
    private val success: () -> Unit,
) : Function0<Unit> {
    override fun invoke() = success()
}
