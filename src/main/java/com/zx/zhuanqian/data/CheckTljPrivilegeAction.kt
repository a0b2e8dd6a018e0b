package com.zx.zhuanqian.data

import app.model.GenericResult
import news.iface.models.TljPrivilege

class CheckTljPrivilegeAction(private val success: (GenericResult<TljPrivilege>) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always succeeds with a default-constructed TljPrivilege payload.
        success.invoke(GenericResult(true, TljPrivilege()))
    }
}
