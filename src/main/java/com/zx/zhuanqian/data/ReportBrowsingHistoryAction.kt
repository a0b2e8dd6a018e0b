package com.zx.zhuanqian.data

import app.model.GenericResult
import kotlin.jvm.internal.Ref

class ReportBrowsingHistoryAction(private val callback: (GenericResult<*>?) -> kotlin.Unit, private val rsp: Ref.ObjectRef<GenericResult<*>?>) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Reads rsp at invoke time, so a value set after construction is delivered.
        callback.invoke(rsp.element)
    }
}
