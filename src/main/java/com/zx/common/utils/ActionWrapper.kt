/*
 * Wraps a no-argument lambda in a class implementing that function type, forwarding each call.
 */
package com.zx.common.utils

class ActionWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
