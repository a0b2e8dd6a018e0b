/*
 * A no-argument function that always passes null to callback1.
 */
package com.zx.zhuanqian.data

class NewsApiImplGetLocalShortVideoRows1(val callback1: (Any?) -> Unit) :
    () -> Unit {
    override fun invoke() {
        callback1(null)
    }
}
