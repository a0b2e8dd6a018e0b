/*
 * Runs the given success action each time invoke is called.
 */
package com.zx.zhuanqian.data

class UserBaseInfoCallback(
    private val success: () -> Unit
) : () -> Unit {
    override fun invoke() {
        success()
    }
}
