/*
 * Defers a result callback: invoking passes the reference's current element, read at call time
 * rather than at construction.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import kotlin.jvm.internal.Ref

class BrowserRewardCallback(
    private val callback: (GenericResult<*>) -> Unit,
    private val rsp: Ref.ObjectRef<GenericResult<*>>,
) : Function0<Unit> {
    override fun invoke() = callback(rsp.element)
}
