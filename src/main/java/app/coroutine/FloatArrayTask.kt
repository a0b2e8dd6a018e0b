package app.coroutine

import com.zx.common.utils.forEachFloat
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-FloatArray便利方法（forEachFloat）
 */
class FloatArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * State must be FloatArray, action, join point, in that order; run always returns null.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as FloatArray).forEachFloat(state[1] as (Float) -> Unit, state[2] as JoinPoint)
        return null
    }
}
