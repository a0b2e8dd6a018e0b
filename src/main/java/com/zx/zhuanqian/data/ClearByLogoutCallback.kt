/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.zx.zhuanqian.data

object ClearByLogoutCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
