package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljProfit

class GetTljProfitAction(private val success: (GenericResult<TljProfit>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always succeeds with a default-constructed TljProfit payload.
        success.invoke(GenericResult(true, TljProfit()))
    }
}
