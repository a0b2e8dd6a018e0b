/*
 * AspectJ around-closure that runs forEachIndexed over the CharArray in state slot 0 with the
 * (index, char) action in slot 1.
 */
package app.coroutine

import com.zx.common.utils.forEachIndexed
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-CharArray带索引便利方法（forEachIndexedChar）
 */
class CharArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEachIndexed(state[0] as CharArray, state[1] as (Int, Char) -> Unit)
        return null
    }
}
