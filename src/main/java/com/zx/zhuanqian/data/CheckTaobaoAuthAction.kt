package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljTaobaoAuth

class CheckTaobaoAuthAction(private val success: (GenericResult<TljTaobaoAuth>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always succeeds with a default-constructed TljTaobaoAuth payload.
        success.invoke(GenericResult(true, TljTaobaoAuth()))
    }
}
