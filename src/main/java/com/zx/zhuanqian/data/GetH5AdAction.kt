package com.zx.zhuanqian.data

import app.model.GenericResult
import kotlin.jvm.internal.Ref

class GetH5AdAction(private val callBack: (GenericResult<*>?) -> kotlin.Unit, private val rsp: Ref.ObjectRef<GenericResult<*>?>) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Reads rsp at invoke time and may pass null through.
        callBack.invoke(rsp.element)
    }
}
