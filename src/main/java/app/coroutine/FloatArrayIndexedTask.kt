package app.coroutine

import com.zx.common.utils.forEachIndexedFloat
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-FloatArray带索引的便利方法（forEachIndexedFloat）
 */
class FloatArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * State order: FloatArray, (index, value) action, join point; any other layout throws
     * ClassCastException.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as FloatArray).forEachIndexedFloat(state[1] as (Int, Float) -> Unit, state[2] as JoinPoint)
        return null
    }
}
