package app.coroutine

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class LifecycleTaskRegistry {
    private var owner: LifecycleOwner? = null
    private var createTasks: ArrayList<suspend LifecycleOwner.() -> Unit>? = null
    private var startTasks: ArrayList<suspend LifecycleOwner.() -> Unit>? = null
    private var resumeTasks: ArrayList<suspend LifecycleOwner.() -> Unit>? = null
    private var pauseTasks: ArrayList<suspend LifecycleOwner.() -> Unit>? = null
    private var stopTasks: ArrayList<suspend LifecycleOwner.() -> Unit>? = null
    /**
     * Unlike the other phases, destroy tasks are not suspend functions.
     */
    private var destroyTasks: ArrayList<LifecycleOwner.() -> Unit>? = null
    private var observers: CopyOnWriteArrayList<LifecycleObserver>? = null

    fun addObserver(observer: LifecycleObserver) {
        // observers must be assigned first, or !! throws; an observer already present is not added
        // again.
        observers!!.addIfAbsent(observer)
    }
}
