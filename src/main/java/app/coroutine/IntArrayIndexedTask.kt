package app.coroutine

import com.zx.common.utils.forEachIndexedInt
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-IntArray带索引（forEachIndexedInt）
 */
class IntArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * State order is fixed: IntArray, (index, value) action, join point; the closure always
     * returns null.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as IntArray).forEachIndexedInt(state[1] as (Int, Int) -> Unit, state[2] as JoinPoint)
        return null
    }
}
