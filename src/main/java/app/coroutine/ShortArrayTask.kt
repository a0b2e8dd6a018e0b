package app.coroutine

import com.zx.common.utils.forEachShort
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-ShortArray便利方法（forEachShort）
 */
class ShortArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * Casts assume ShortArray, action, join point, in that order; the closure always returns null.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as ShortArray).forEachShort(state[1] as (Short) -> Unit, state[2] as JoinPoint)
        return null
    }
}
