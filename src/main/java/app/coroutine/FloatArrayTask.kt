/*
 * AspectJ around-closure that runs forEach over the FloatArray in state slot 0 with the per-float
 * action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEach
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-FloatArray便利方法（forEachFloat）
 */
class FloatArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEach(state[0] as FloatArray, state[1] as (Float) -> Unit)
        return null
    }
}
