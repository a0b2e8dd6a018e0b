package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljInviteInfo

class GetTljInviteInfoAction(private val success: (GenericResult<TljInviteInfo>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always succeeds with a default-constructed TljInviteInfo payload.
        success.invoke(GenericResult(true, TljInviteInfo()))
    }
}
