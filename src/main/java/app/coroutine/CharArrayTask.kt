/*
 * AspectJ around-closure that runs forEach over the CharArray in state slot 0 with the per-char
 * action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEach
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-CharArray便利方法（forEachChar）
 */
class CharArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEach(state[0] as CharArray, state[1] as (Char) -> Unit)
        return null
    }
}
