/*
 * AspectJ around-closure that runs forEach over the ByteArray in state slot 0 with the per-byte
 * action in slot 1, returning null.
 */
package app.coroutine

import com.zx.common.utils.forEach
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-ByteArray便利方法（forEachByte）
 */
class ByteArrayTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEach(state[0] as ByteArray, state[1] as (Byte) -> Unit)
        return null
    }
}
