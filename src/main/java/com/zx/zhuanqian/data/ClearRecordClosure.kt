package com.zx.zhuanqian.data

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ClearRecordClosure(os: Array<out Any?>) : AroundClosure(os) {

    override fun run(os: Array<out Any?>): Any? {
        // Runs the clearRecord body for AspectJ around advice, with the target first and the join
        // point second in state.
        LocalRewardSystem.clearRecord()
        return null
    }
}
