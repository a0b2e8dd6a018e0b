/*
 * Stores per-phase lifecycle tasks, an optional owner and an observer list; nothing here runs
 * them.
 */
package app.coroutine

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class LifecycleTaskRegistry {
    var owner: LifecycleOwner? = null
    val createTasks = ArrayList<suspend LifecycleOwner.() -> Unit>()
    val startTasks = ArrayList<suspend LifecycleOwner.() -> Unit>()
    val resumeTasks = ArrayList<suspend LifecycleOwner.() -> Unit>()
    val pauseTasks = ArrayList<suspend LifecycleOwner.() -> Unit>()
    val stopTasks = ArrayList<suspend LifecycleOwner.() -> Unit>()
    /**
     * Destroy tasks are not suspending, unlike every other phase's.
     */
    val destroyTasks = ArrayList<LifecycleOwner.() -> Unit>()
    /**
     * Copy-on-write allows iterating while observers are added; the task lists have no such guard.
     */
    val observers = CopyOnWriteArrayList<LifecycleObserver>()

    fun addObserver(observer: LifecycleObserver) {
        // An observer already present is not added again.
        observers.addIfAbsent(observer)
    }
}
