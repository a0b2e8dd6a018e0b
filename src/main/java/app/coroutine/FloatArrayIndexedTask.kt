/*
 * AspectJ around-closure that runs forEachIndexed over the FloatArray in state slot 0 with the
 * (index, float) action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEachIndexed
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-FloatArray带索引的便利方法（forEachIndexedFloat）
 */
class FloatArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEachIndexed(state[0] as FloatArray, state[1] as (Int, Float) -> Unit)
        return null
    }
}
