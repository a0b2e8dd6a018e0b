/*
 * On invoke, forwards the open-box result currently stored in the shared reference to success.
 */
package com.zx.zhuanqian.data

import app.model.OpenBoxRsp as OpenBoxResult
import kotlin.jvm.internal.Ref

class OpenBoxRunnable(
    private val success: (OpenBoxResult) -> Unit,
    private val ob: Ref.ObjectRef<OpenBoxResult>,
) : Function0<Unit> {
    override fun invoke() = success(ob.element)
}
