/*
 * AspectJ around-closure that runs forEachIndexed over the DoubleArray in state slot 0 with the
 * (index, double) action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEachIndexed
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-DoubleArray带索引的便利方法（forEachIndexedDouble）
 */
class DoubleIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEachIndexed(state[0] as DoubleArray, state[1] as (Int, Double) -> Unit)
        return null
    }
}
