/*
 * A no-argument callback with an empty body; invoking it does nothing.
 */
package com.zx.zhuanqian.data

object GetAppSettingsEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
