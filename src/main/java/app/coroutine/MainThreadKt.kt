/*
 * Runs work on the Android main thread, executing it inline when the caller is already there and
 * otherwise posting it to a lazily created main-looper Handler.
 */
package app.coroutine

import android.os.Handler
import android.os.Looper

val mainHandler: Handler by lazy {
    // 获取主线程Looper创建Handler
    Handler(Looper.getMainLooper())
}

val isMainThread: Boolean
    get() = Looper.myLooper() == Looper.getMainLooper()

/**
 * 当前为主线程时直接执行，否则投递到主线程
 */
fun postToMainThread(runnable: Runnable): Runnable {
    if (isMainThread) {
        runnable.run()
        return runnable
    }
    mainHandler.post(runnable)
    return runnable
}

fun runOnMainThread(runnable: () -> Unit): Runnable =
    if (isMainThread) {
        // Runs synchronously here, and the wrapper is still returned so callers get the same
        // Runnable either way.
        Runnable(runnable).apply { run() }
    } else {
        postToMainThread(Runnable(runnable))
    }
