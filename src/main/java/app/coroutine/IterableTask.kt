package app.coroutine

import com.zx.common.utils.forEachIterable
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-Iterable<T>增强方法
 */
class IterableTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * Elements are passed untyped; state holds the Iterable, the action and the join point.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as Iterable<Any?>).forEachIterable(state[1] as (Any?) -> Unit, state[2] as JoinPoint)
        return null
    }
}
