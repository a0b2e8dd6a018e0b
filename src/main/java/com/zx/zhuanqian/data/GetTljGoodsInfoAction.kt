package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljGoodsInfo

class GetTljGoodsInfoAction(private val success: (GenericResult<TljGoodsInfo>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Succeeds with an empty list rather than a null list.
        success.invoke(GenericResult(true, TljGoodsInfo(list = arrayListOf())))
    }
}
