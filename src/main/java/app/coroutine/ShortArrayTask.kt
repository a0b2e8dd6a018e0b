/*
 * AspectJ around-closure that runs forEach over the ShortArray in state slot 0 with the per-short
 * action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEach
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-ShortArray便利方法（forEachShort）
 */
class ShortArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEach(state[0] as ShortArray, state[1] as (Short) -> Unit)
        return null
    }
}
