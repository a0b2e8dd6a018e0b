package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljAmount

class GetTljAmountAction(private val success: (GenericResult<TljAmount>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always succeeds with a default-constructed TljAmount payload.
        success.invoke(GenericResult(true, TljAmount()))
    }
}
