/*
 * AspectJ around-closure that runs forEachIndexed over the IntArray in state slot 0 with the
 * (index, value) action in slot 1.
 */
package app.coroutine

import com.zx.common.utils.forEachIndexed
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-IntArray带索引（forEachIndexedInt）
 */
class IntArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEachIndexed(state[0] as IntArray, state[1] as (Int, Int) -> Unit)
        return null
    }
}
