/*
 * On invoke, forwards the reference's current array result, not one captured at construction, to
 * callback.
 */
package com.zx.zhuanqian.data

import app.model.ParamArrayResult
import kotlin.jvm.internal.Ref

class WithdrawListRunnable(
    private val callback: (ParamArrayResult<*>) -> Unit,
    private val rsp: Ref.ObjectRef<ParamArrayResult<*>>,
) : Function0<Unit> {
    override fun invoke() = callback(rsp.element)
}
