/*
 * Wraps a no-argument call so that invoking it simply calls success.
 */
package com.zx.zhuanqian.data

class LoginOutCallback constructor(
    private val success: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        success()
    }
}
