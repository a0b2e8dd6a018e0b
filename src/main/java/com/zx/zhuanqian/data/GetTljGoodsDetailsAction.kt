package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljGoodsDetails

class GetTljGoodsDetailsAction(private val success: (GenericResult<TljGoodsDetails>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always succeeds with a default-constructed TljGoodsDetails payload.
        success.invoke(GenericResult(true, TljGoodsDetails()))
    }
}
