package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljTeamInfo

class GetTljTeamInfoAction(private val success: (GenericResult<TljTeamInfo>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Succeeds with an empty team list rather than a null list.
        success.invoke(GenericResult(true, TljTeamInfo(user_list = arrayListOf())))
    }
}
