package com.zx.zhuanqian.data

import app.model.GenericResult

class GetOwnAdsEmptyAction(private val callBack: (GenericResult<*>?) -> kotlin.Unit) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Always passes null to callBack, never a result.
        callBack.invoke(null)
    }
}
