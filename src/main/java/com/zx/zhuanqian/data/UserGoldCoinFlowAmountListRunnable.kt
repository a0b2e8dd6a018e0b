/*
 * Invoking passes callback whatever array result the shared reference holds at call time, not at
 * construction.
 */
package com.zx.zhuanqian.data

import app.model.ParamArrayResult
import kotlin.jvm.internal.Ref

class UserGoldCoinFlowAmountListRunnable(
    private val callback: (ParamArrayResult<*>) -> Unit,
    private val rsp: Ref.ObjectRef<ParamArrayResult<*>>,
) : Function0<Unit> {
    override fun invoke() = callback(rsp.element)
}
