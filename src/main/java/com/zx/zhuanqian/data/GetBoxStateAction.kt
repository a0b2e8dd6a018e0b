package com.zx.zhuanqian.data

import app.model.BoxNumber
import kotlin.jvm.internal.Ref

class GetBoxStateAction (private val success: (BoxNumber?) -> kotlin.Unit, private val bn: Ref.ObjectRef<BoxNumber?>) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Delivers whatever bn holds at invoke time, which may be null.
        success.invoke(bn.element)
    }
}
