package com.zx.zhuanqian.data

import android.app.Application
import android.os.Looper
import com.zx.common.utils.ActivityStackManager
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts a call that answers through a callback and runs the main looper until it has answered. */
fun <T> await(start: ((T) -> Unit) -> Unit): T {
    val results = ArrayList<T>()
    start { results.add(it) }
    val end = System.currentTimeMillis() + 10_000
    while (results.isEmpty() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    return results.firstOrNull() ?: throw AssertionError("no answer within 10 s")
}

/**
 * Points the app's context holder at this test's application: it keeps the first one it is given
 * for the whole process, while Robolectric makes a new one for each test.
 */
fun useApp(app: Application) {
    ActivityStackManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
    ActivityStackManager.init(app)
}
