package app.coroutine

import com.zx.common.utils.forEachIndexedDouble
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-DoubleArray带索引的便利方法（forEachIndexedDouble）
 */
class DoubleIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * Expects state as array, (index, value) action, join point; any other order throws
     * ClassCastException.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as DoubleArray).forEachIndexedDouble(state[1] as (Int, Double) -> Unit, state[2] as JoinPoint)
        return null
    }
}
