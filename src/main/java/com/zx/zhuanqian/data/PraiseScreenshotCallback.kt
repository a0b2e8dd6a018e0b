/*
 * Invoking passes the shared integer reference's current coin value to callback.
 */
package com.zx.zhuanqian.data

import kotlin.jvm.internal.Ref

class PraiseScreenshotCallback(
    private val callback: (Int) -> Unit,
    private val coins: Ref.IntRef,
) : Function0<Unit> {
    override fun invoke() = callback(coins.element)
}
