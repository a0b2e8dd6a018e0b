package app.coroutine

import com.zx.common.utils.forEachIndexedLong
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-LongArray带索引（forEachIndexedLong）
 */
class LongArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * State order: LongArray, (index, value) action, join point; run always returns null.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as LongArray).forEachIndexedLong(state[1] as (Int, Long) -> Unit, state[2] as JoinPoint)
        return null
    }
}
