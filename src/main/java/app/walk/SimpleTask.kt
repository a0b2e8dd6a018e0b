/*
 * AspectJ around-closure whose run ignores its args, takes a RefreshListener from state index 0,
 * invokes it without arguments and returns null.
 */
package app.walk

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 切面闭包：执行 RefreshListener.handleRefresh
 */
class SimpleTask(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        val listener = state[0] as WalkFragment.RefreshListener
        val joinPoint = state[1] as JoinPoint
        listener.invoke()
        return null
    }
}
