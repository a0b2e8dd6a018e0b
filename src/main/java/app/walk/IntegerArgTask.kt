/*
 * AspectJ around-closure whose run ignores its args, reads a listener and a nullable Int from
 * state, and invokes the listener with that Int.
 */
package app.walk

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 切面闭包：执行 AwardClaimListener.handleAward
 */
class IntegerArgTask(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        val listener = state[0] as WalkFragment.AwardClaimListener
        val msg = state[1] as Int?
        val joinPoint = state[2] as JoinPoint
        listener.invoke(msg)
        return null
    }
}
