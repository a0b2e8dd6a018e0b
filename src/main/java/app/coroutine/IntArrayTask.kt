/*
 * AspectJ around-closure that runs forEach over the IntArray in state slot 0 with the per-element
 * action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEach
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-IntArray便利方法（forEachInt）
 */
class IntArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEach(state[0] as IntArray, state[1] as (Int) -> Unit)
        return null
    }
}
