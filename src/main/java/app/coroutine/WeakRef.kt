/*
 * Holds objects weakly and reads them back in suspend code, failing with cancellation once the
 * object has been collected.
 */
package app.coroutine

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 这个函数是一个扩展函数，用于获取弱引用持有的对象
 * 如果弱引用持有的引用变为null，则抛出一个CancellationException
 * 这意味着如果弱引用指向的对象被垃圾回收，那么协程将被取消
 * @return 返回弱引用持有的引用，只有当引用不为null时才返回，否则抛出异常
 */
suspend fun <T> WeakReference<T>.awaitReference(): T = suspendCoroutine { continuation ->
    val reference = get()
    // get() is read only once, and the coroutine resumes at once, so the caller never really
    // suspends.
    if (reference != null) {
        continuation.resume(reference)
    } else {
        // On the JVM this is the same class coroutines use for cancellation, so callers see a
        // cancellation rather than an ordinary error.
        continuation.resumeWithException(CancellationException())
    }
}

/**
 * 这个函数用于创建一个弱引用，它指向一个对象，但不会防止gc回收那个对象
 * 当你想要引用一个对象但是又不想阻止这个对象被gc时使用
 *
 * @param reference 要被束缚的对象的引用，类型T可以是任何对象
 * @return 返回一个弱引用，指向传入的对象引用
 */
fun <T> weakRef(reference: T): WeakReference<T> {
    // 使用WeakReference来创建一个弱引用
    return WeakReference(reference)
}
