/*
 * AspectJ around-closure that runs forEach over the Iterable in state slot 0 with the per-element
 * action in slot 1.
 */
package app.coroutine

import com.zx.common.utils.forEach
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-Iterable<T>增强方法
 */
class IterableTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEach(state[0] as Iterable<Any?>, state[1] as (Any?) -> Unit)
        return null
    }
}
