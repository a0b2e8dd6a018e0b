package com.zx.zhuanqian.data

import news.iface.models.SetWalkTaskResult

class ApplyWalkTaskAction(private val success: (SetWalkTaskResult) -> kotlin.Unit, private val id: Long, private val type: Int) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Echoes the id and type given at construction, with zero as the third value.
        success.invoke(SetWalkTaskResult(id,type,0))
    }
}
