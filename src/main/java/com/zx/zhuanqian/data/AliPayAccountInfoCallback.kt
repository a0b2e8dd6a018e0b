/*
 * Adapts a Boolean callback into a no-argument function that always reports true.
 */
package com.zx.zhuanqian.data

class AliPayAccountInfoCallback(
    private val callback: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = callback(true)
}
