package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljOrderInfo

class GetTljTeamOrderAction(private val success: (GenericResult<TljOrderInfo>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Succeeds with an empty order list rather than a null list.
        success.invoke(GenericResult(true, TljOrderInfo(list = arrayListOf())))
    }
}
