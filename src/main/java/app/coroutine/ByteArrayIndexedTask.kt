/*
 * AspectJ around-closure that runs forEachIndexed over the ByteArray in state slot 0 with the
 * (index, byte) action in slot 1.
 */
package app.coroutine

import com.zx.common.utils.forEachIndexed
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-ByteArray带索引的便利方法（forEachIndexedByte）
 */
class ByteArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        forEachIndexed(state[0] as ByteArray, state[1] as (Int, Byte) -> Unit)
        return null
    }
}
