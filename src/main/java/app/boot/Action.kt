/*
 * Holds one dialog request: a suspending factory for a Dismissable, its DialogScheduler handle,
 * time limits and sort keys. compareTo ranks actions by priority, then by weight descending, then
 * by timestamp and index, so a sorted queue yields the most urgent request first. processQueue
 * obeys the shared Signal flags and, when the handle's readiness check throws, polls the queue and
 * hands it to the next action.
 */
package app.boot

import app.coroutine.CoroutineHelpers
import com.zx.common.utils.Mock
import java.util.Queue
import kotlin.coroutines.cancellation.CancellationException

class Action<T : Dismissable> internal constructor(
    internal var timeStamp: Long,
    internal var index: Int,
    internal var priority: Priority,
    internal var delayTime: Long = 0L,
    internal var mDialog: suspend () -> T?,
    internal var maxTime: Long = 0L,
    internal var handle: DialogScheduler,
    internal var limitTime: Long = 0L,
    internal var callback: (suspend (Boolean, T?) -> Unit)?
) : Comparable<Action<*>> {
    // 存储实际创建的Dialog
    private var dialog: T? = null

    // 排序权重，数值大的优先
    internal var weight: Int = 0

    /**
     * Ascending order puts HIGH first, since enums compare by declaration position: HIGH against
     * LOW gives a negative result.
     */
    override fun compareTo(other: Action<*>): Int {
        // 1. 优先比较优先级
        val priorityCompare = priority.compareTo(other.priority)
        if (priorityCompare != 0) return priorityCompare

        // 2. 相同优先级按权重降序
        val weightCompare = other.weight.compareTo(weight)
        if (weightCompare != 0) return weightCompare

        // 3. 比较添加顺序
        val timeCompare = timeStamp.compareTo(other.timeStamp)
        if (timeCompare != 0) return timeCompare

        return index.compareTo(other.index)
    }

    // 关闭对话框
    fun dismissDialog() {
        val currentDialog = dialog
        if (currentDialog == null) {
            return
        }

        if (!isDialogShowing()) {
            handle.stop()
            throw NullPointerException()
        }
        currentDialog?.dismiss()
    }

    // 获取最长时间
    fun getMaxTime(): Long = maxTime

    // 检查当前对话框是否显示中
    fun isDialogShowing(): Boolean = dialog?.isShowing() ?: false

    /**
     * Reports whether the timeout has not yet passed. A maxTime of zero or less means no limit,
     * and with maxTime 3000 it turns false once 3000 ms have elapsed since startTime.
     */
    inner class TimeoutCheck(private val startTime: Long) : () -> Boolean {
        override fun invoke(): Boolean = isWithinTimeout()

        private fun isWithinTimeout(): Boolean =
            getMaxTime() <= 0 || System.currentTimeMillis() - startTime < getMaxTime()
    }


    // 等待对话框显示，异常交给Mock处理
    suspend fun dismissAfterDelay() {
        if (dialog == null) {
            return
        }
        try {
            // Waits on the main context. Cancellation is rethrown; any other Throwable goes to
            // Mock.mock and is not rethrown.
            CoroutineHelpers.withMainContextOrScope {
                dialog?.awaitShow()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Mock.mock(e)
        }
    }

    // 处理队列
    suspend fun processQueue(queue: Queue<Action<*>>, signal: Signal) {
        // Pausing returns without touching the queue, while destruction empties it.
        if (signal.isPause) return
        if (signal.isDestroyed) {
            queue.clear()
            return
        }
        try {
            // 检查当前Handle是否可用
            handle.isReady()
        } catch (e: Throwable) {
            Mock.mock(e)
            // 如果当前Handle不可用，直接处理下一个
            if (queue.isNotEmpty() && !signal.isDestroyed) {
                // poll removes the next action from the queue before it is handed the same queue.
                queue.poll()?.processQueue(queue, signal)
            }
            return
        }
        throw NullPointerException()
    }

    /**
     * Equality and hashCode use only handle, so different actions that share one scheduler are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Action<*>
        return handle == other.handle
    }

    override fun hashCode(): Int = handle.hashCode()

    override fun toString(): String =
        "Action(timeStamp=$timeStamp, index=$index, priority=$priority, delayTime=$delayTime, mDialog=$mDialog, maxTime=$maxTime, handle=$handle, limitTime=$limitTime, callback=$callback, dialog=$dialog)"
}
