/*
 * Invoking passes callback the detail result the shared reference holds at the moment of the call.
 */
package com.zx.zhuanqian.data

import app.model.GenericResult
import kotlin.jvm.internal.Ref

class WithdrawDetailCallback(
    private val callback: (GenericResult<*>) -> Unit,
    private val rsp: Ref.ObjectRef<GenericResult<*>>,
) : Function0<Unit> {
    override fun invoke() = callback(rsp.element)
}
