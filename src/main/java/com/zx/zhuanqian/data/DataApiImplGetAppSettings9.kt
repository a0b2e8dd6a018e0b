/*
 * Takes no input and always passes true to the wrapped callback.
 */
package com.zx.zhuanqian.data

class DataApiImplGetAppSettings9(
    private val callback: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback(true)
    }
}
