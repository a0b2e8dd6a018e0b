/*
 * Null-tolerant iteration helpers cover Iterable, object arrays and each primitive array type,
 * with a plain and an indexed variant for each. Every variant returns at once on null, calls
 * nothing on empty input, and otherwise invokes action once per element in iteration order. The
 * functions share no state; the indexed array variants count with a local Int that starts at 0.
 * Keep stops shrinkers such as R8 from removing or renaming these functions.
 */
package com.zx.common.utils

import androidx.annotation.Keep
import com.zx.common.aspect.annotations.PushError

// 以下函数在集合或数组为 null 时不做任何事，执行过程由 [PushError] 切面包裹

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun <T> forEach(list: Iterable<T>?, action: (T) -> Unit) {
    // A null input is a no-op, so callers can pass an unchecked nullable; an empty iterable passes
    // this check and the loop simply never runs.
    if (list == null) {
        return
    }
    // Elements arrive in the iterator's order, so a List is visited by position and other
    // collections in whatever order their iterator yields; an exception from action leaves the
    // rest unvisited.
    for (element: T in list) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun <T> forEachIndexed(list: Iterable<T>?, action: (Int, T) -> Unit) {
    if (list == null) {
        return
    }
    // 标准库实现，索引溢出时抛出异常
    list.forEachIndexed(action)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun <T> forEach(array: Array<out T>?, action: (T) -> Unit) {
    if (array == null) {
        return
    }
    for (element: T in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun <T> forEachIndexed(list: Array<out T>?, action: (Int, T) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    // The post-increment hands the current index to action before counting up, so an array [x, y,
    // z] produces calls (0, x), (1, y), (2, z); an array holds at most Int.MAX_VALUE elements, so
    // this counter cannot overflow.
    for (item: T in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: ByteArray?, action: (Byte) -> Unit) {
    if (array == null) {
        return
    }
    // Kotlin Byte is signed, so action receives values from -128 to 127 rather than 0 to 255.
    for (element: Byte in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: ByteArray?, action: (Int, Byte) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    for (item: Byte in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: CharArray?, action: (Char) -> Unit) {
    if (array == null) {
        return
    }
    for (element: Char in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: CharArray?, action: (Int, Char) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    for (item: Char in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: DoubleArray?, action: (Double) -> Unit) {
    if (array == null) {
        return
    }
    for (element: Double in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: DoubleArray?, action: (Int, Double) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    // Nothing filters elements, so NaN and infinite values are passed to action like any other
    // slot.
    for (item: Double in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: FloatArray?, action: (Float) -> Unit) {
    if (array == null) {
        return
    }
    for (element: Float in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: FloatArray?, action: (Int, Float) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    for (item: Float in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: IntArray?, action: (Int) -> Unit) {
    if (array == null) {
        return
    }
    for (element: Int in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: IntArray?, action: (Int, Int) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    for (item: Int in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: LongArray?, action: (Long) -> Unit) {
    if (array == null) {
        return
    }
    for (element: Long in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: LongArray?, action: (Int, Long) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    for (item: Long in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: ShortArray?, action: (Short) -> Unit) {
    if (array == null) {
        return
    }
    for (element: Short in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: ShortArray?, action: (Int, Short) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    for (item: Short in list) action.invoke((index++), item)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEach(array: BooleanArray?, action: (Boolean) -> Unit) {
    if (array == null) {
        return
    }
    for (element: Boolean in array) action.invoke(element)
}

@Throws(NoSuchMethodException::class)
@PushError
@Keep
fun forEachIndexed(list: BooleanArray?, action: (Int, Boolean) -> Unit) {
    if (list == null) {
        return
    }
    var index: Int = 0
    // As in every indexed primitive variant here, the counter matches the element's position, so
    // each call action(i, v) has v equal to list[i].
    for (item: Boolean in list) action.invoke((index++), item)
}
