/*
 * Drains a priority queue of dialog actions inside a coroutine launched on a lifecycle owner. A
 * shared signal with paused and destroyed flags gates the work, and startDispatch keeps at most
 * one unfinished job. pause and restart toggle the paused flag, and restart also relaunches the
 * job. release marks the signal destroyed, cancels the job and channel, dismisses the queued
 * dialogs and empties the queue. All lateinit fields must be set before any call.
 */
package app.lifecycle.dispatch

import androidx.lifecycle.LifecycleOwner
import app.boot.Action as DialogAction
import app.boot.Signal as PauseSignal
import app.boot.Startup
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.Mock
import com.zx.common.utils.launchJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import java.util.Collections
import java.util.concurrent.PriorityBlockingQueue

class LifecycleTaskDispatcher : Startup {

    lateinit var owner: LifecycleOwner
    lateinit var queue: PriorityBlockingQueue<DialogAction<*>>
    lateinit var channel: Channel<DialogAction<*>>
    lateinit var state: PauseSignal
    var job: Job? = null

    /**
     * This only clears the destroyed flag; no job starts until startDispatch or restart is called.
     */
    fun resume() {
        state.isDestroyed = false
    }

    override fun release() {
        state.isDestroyed = true
        // If any step throws, the remaining steps are skipped and the exception goes to Mock.mock.
        try {
            job?.cancel()
            channel.cancel()
            queue.forEach { it.dismissDialog() }
            queue.clear()
        } catch (e: Throwable) {
            Mock.mock(e)
        }
    }

    fun pause() {
        state.isPause = true
    }

    fun restart() {
        state.isPause = false
        startDispatch()
    }

    /**
     * Synchronized so that two callers cannot both see no running job and launch two jobs.
     */
    @Synchronized
    fun startDispatch() {
        if (state.isDestroyed) return
        runCatching {
            // runCatching is inline, so this return leaves startDispatch itself.
            if (state.isPause) return
            val currentJob = job
            if (currentJob != null && !currentJob.isCompleted) return

            try {
                job = owner.launchJob {
                    // Rechecked inside the job because release may run between launching the job
                    // and the job starting.
                    if (state.isDestroyed) return@launchJob
                    runCatching {
                        // Only the head is peeked and handed the queue and signal. An empty queue
                        // does nothing, and any failure is discarded.
                        queue.peek()?.processQueue(queue, state)
                    }
                }
            } catch (e: Throwable) {
                Mock.mock(e)
            }
        }
    }

    companion object {
        val instances: MutableMap<LifecycleOwner, LifecycleTaskDispatcher> =
            Collections.synchronizedMap(ExtensionsUtils.newArrayMap())
    }
}

// 优先队列（PriorityBlockingQueue）实现
// queue 队列
// state：PauseSignal 队列控制流程
// job：协程Job ，需要释放掉
