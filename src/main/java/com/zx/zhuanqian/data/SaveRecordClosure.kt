package com.zx.zhuanqian.data

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SaveRecordClosure(os: Array<out Any?>) : AroundClosure(os) {

    override fun run(os: Array<out Any?>): Any? {
        // Runs the saveRecord body for AspectJ around advice, with the target first and the join
        // point second in state.
        LocalRewardSystem.saveRecord()
        return null
    }
}
