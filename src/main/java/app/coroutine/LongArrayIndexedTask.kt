/*
 * AspectJ around-closure that runs forEachIndexed over the LongArray in state slot 0 with the
 * (index, long) action in slot 1.
 */
package app.coroutine

import com.zx.common.utils.forEachIndexed
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-LongArray带索引（forEachIndexedLong）
 */
class LongArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEachIndexed(state[0] as LongArray, state[1] as (Int, Long) -> Unit)
        return null
    }
}
