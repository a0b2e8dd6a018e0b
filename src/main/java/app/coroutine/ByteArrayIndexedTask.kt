package app.coroutine

import com.zx.common.utils.forEachIndexedByte
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 切面类-ByteArray带索引的便利方法（forEachIndexedByte）
 */
class ByteArrayIndexedTask(key: Array<out Any?>) : AroundClosure(key) {
    /**
     * State order: ByteArray, (index, byte) action, join point; a different layout throws
     * ClassCastException.
     */
    override fun run(key: Array<out Any?>): Any? {
        val state = this.state
        (state[0] as ByteArray).forEachIndexedByte(state[1] as (Int, Byte) -> Unit, state[2] as JoinPoint)
        return null
    }
}
