/*
 * Checks runOnMainThread on the bare main thread: a call from the main thread runs at once, and a
 * call from a worker thread is posted and runs only when the main looper is idled.
 */
package app.coroutine

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the bare main thread, without the app's set-up
class MainThreadTest {
    @Test
    fun runOnMainThreadRunsAtOnceOnMainAndPostsFromAWorker() {
        val ran = mutableListOf<String>()
        runOnMainThread { ran += "main:" + isMainThread }
        assertEquals(listOf("main:true"), ran)

        val worker = Thread { runOnMainThread { ran += "posted:" + isMainThread } }
        worker.start(); worker.join()
        // The worker has finished, yet its block has not run until the looper is idled.
        assertEquals(1, ran.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("main:true", "posted:true"), ran)
        assertTrue(isMainThread)
    }
}
