package com.zx.zhuanqian.ui.window.reward

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.coroutine.CoroutineHelpers.launchOnIo
import app.coroutine.runOnMainThread
import app.coroutine.CoroutineHelpers.withMainContextOrScope
import app.news.reward.OverlayController
import app.news.reward.PopupView
import io.reactivex.disposables.Disposable as b
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

//倒计时
class Timer(
    private val activity: FragmentActivity,
    private val callBack: PopupView.PopupListener,
    private val id: String
) :
    OverlayController,
    DefaultLifecycleObserver {

    /**
     * The first interceptor returns running, so a tick counts only while running is true;
     * filterTicks appends more checks, and every check must return true for a tick to count.
     */
    private val interceptors by lazy { arrayListOf<(Long) -> Boolean>({ running }) }
    private var job: Job? = null
    private var subscription: b? = null
    private val callbacks by lazy { ArrayList<OverlayController.OverlayListener>() }
    @Volatile
    private var destroyed = false
    @Volatile
    private var running = false
    private var scale = 0.0f
    @Volatile
    private var progress = 0
    @Volatile
    private var resumePending = false
    private var wasRunning = false
    @Volatile
    private var elapsed = 0L

    init {
        // Lifecycle observers must be added on the main thread, so registration is posted there
        // rather than done on the constructing thread.
        runOnMainThread { getActivity().lifecycle.addObserver(this) }
    }

    open override val position: Long
        get() = elapsed

    /**
     * Reports resumePending. It becomes true after the first counted tick of a loop and false when
     * a loop starts or finishes.
     */
    open override val isRunning: Boolean
        get() = resumePending

    open override fun addListener(callback: OverlayController.OverlayListener) {
        if (callback in callbacks) return

        callbacks.add(callback)
    }

    open override fun removeListener(callback: OverlayController.OverlayListener) {
        callbacks.remove(callback)
    }

    open override fun filterTicks(interceptor: (Long) -> Boolean): (Long) -> Boolean {
        interceptors.add(interceptor)
        return interceptor
    }

    open override fun setScale(scale: Float) {
        this.scale = scale
    }

    open override fun setSpeed(speed: Float) {
        // The speed is truncated into progress, which is the tick count the loop resumes from;
        // setSpeed(2.7f) stores 2.
        this.progress = speed.toInt()
    }

    open fun getActivity(): FragmentActivity = activity

    fun getCallBack(): PopupView.PopupListener = callBack

    fun getId(): String = id

    fun broadcastProgress(progress: Float, max: Float, scale: Float) {
        callbacks.forEach { it.onProgress(progress, max, scale, id) }
    }

    fun broadcastPaused() {
        callbacks.forEach { it.onCancel(40f * scale, scale, id) }
    }

    fun cancelAll() {
        callbacks.forEach { it.onStart(progress.toFloat(), 40f * scale, scale, id) }
        callbacks.clear()
        interceptors.clear()
        this.job?.cancel()
    }

    fun broadcastFinished() {
        callbacks.forEach { it.onFinish(40f * scale, scale, id) }
        resumePending = false
    }

    /**
     * Marks counting as allowed, disposes the subscription, cancels any active job and starts a
     * fresh loop. Progress is kept, so counting continues where it stopped.
     */
    override fun pause() {
        running = true
        subscription?.takeIf { !it.isDisposed }?.dispose()
        job?.takeIf { it.isActive }?.cancel()
        job = launchLoop()
        callBack.onComplete2(id)
    }

    override fun resume() {
        // Acts only after a loop has counted at least one tick and not yet finished.
        if (!resumePending) return
        running = true
        callBack.onReady(id)
    }

    override fun reset() {
        running = false
        subscription?.takeIf { !it.isDisposed }?.dispose()
        job?.takeIf { it.isActive }?.cancel()
        callBack.onError2(id)
    }

    override fun stop() {
        running = false
        callBack.onClick(id)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroyed = true
        // reset stops counting and cancels the job before cancelAll notifies listeners and clears
        // them and the interceptors.
        reset()
        cancelAll()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Saves running before stop clears it, so onResume knows whether to resume.
        wasRunning = running
        stop()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (wasRunning) {
            resume()
        }
    }

    open fun launchLoop(): Job {
        resumePending = false
        // With 25 ms ticks and scale 1, the target is 40, so starting from progress 0 the loop
        // finishes on the 40th counted tick, after 1000 ms of counted time.
        val tickInterval = 25L
        var tickTime = 0L
        var finished = false
        return launchOnIo {
            // Ticks while every interceptor allows it, until progress reaches 40 * scale
            while (!destroyed && isActive && !finished) {
                delay(tickInterval)
                tickTime += tickInterval
                // tickTime grows on every tick, counted or not, and goes to each interceptor;
                // elapsed grows only on counted ticks.
                if (interceptors.all { it.invoke(tickTime) }) {
                    // The first counted tick of each loop sends onCancel through broadcastPaused.
                    // Setting resumePending afterwards keeps it from firing again in that loop.
                    if (!resumePending) {
                        withMainContextOrScope {
                            broadcastPaused()
                        }
                        resumePending = true
                    }
                    elapsed += tickInterval
                    progress += 1
                    // With scale 0.5 the target is 20: progress 19 broadcasts 19 of 20, and
                    // progress 20 fails the check, fires onFinish and ends the loop.
                    if (scale * 40f > progress.toFloat()) {
                        withMainContextOrScope {
                            broadcastProgress(progress.toFloat(), scale * 40f, scale)
                        }
                    } else {
                        withMainContextOrScope {
                            broadcastFinished()
                        }
                        finished = true
                    }
                }
            }
        }
    }
}
