/*
 * AspectJ around-closure that runs forEach over the LongArray in state slot 0 with the per-long
 * action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEach
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-LongArray便利方法（forEachLong）
 */
class LongArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEach(state[0] as LongArray, state[1] as (Long) -> Unit)
        return null
    }
}
