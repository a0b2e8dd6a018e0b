package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljExchange

class ExchangeTljMoneyAction(private val success: (GenericResult<TljExchange>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always succeeds with a default-constructed TljExchange payload.
        success.invoke(GenericResult(true, TljExchange()))
    }
}
