/*
 * Invoking forwards the array result stored in the shared reference at call time to callback.
 */
package com.zx.zhuanqian.data

import app.model.ParamArrayResult
import kotlin.jvm.internal.Ref

class UserFlowAmountListRunnable(
    private val callback: (ParamArrayResult<*>) -> Unit,
    private val rsp: Ref.ObjectRef<ParamArrayResult<*>>,
) : Function0<Unit> {
    override fun invoke() = callback(rsp.element)
}
