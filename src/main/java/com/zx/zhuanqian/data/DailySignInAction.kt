package com.zx.zhuanqian.data

import kotlin.jvm.internal.Ref

class DailySignInAction(private val callback: (newGoldCount: Long) -> kotlin.Unit, private val coins: Ref.LongRef) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // Reads coins at invoke time, so later updates to the ref are seen.
        callback.invoke(coins.element)
    }
}
