/*
 * Extension functions on LifecycleOwner that deliver callbacks, delayed work and event-bus
 * messages on the main thread, tied to the owner's lifecycle. The callback factories each create a
 * private MutableLiveData, attach an observer on the main thread, and return a poster that any
 * thread may call. The post helpers launch in lifecycleScope, so pending work is cancelled when
 * the owner is destroyed.
 */
@file:JvmName("LifecycleOwner")

package com.zx.common.utils

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.coroutine.CoroutineHelpers.getIoContext
import app.coroutine.CoroutineHelpers.getMainContext
import app.coroutine.runOnMainThread
import com.zx.common.aspect.annotations.PushError
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns a function that hands values to [callback] through a LiveData bound to this owner;
 * null values are skipped.
 */
@PushError
@Keep
fun <T> LifecycleOwner.createCallback(callback: (T) -> Unit): (T) -> Unit {
    val livedata = MutableLiveData<T>()
    val observer = Observer<T> {
        it ?: return@Observer
        callback(it)
    }
    // LiveData.observe must run on the main thread, so registration is deferred there; a value
    // posted first is still delivered, as LiveData keeps the latest value.
    runOnMainThread {
        livedata.observe(this, observer)
    }
    return {
        // postValue is callable from any thread; several posts before the main thread runs deliver
        // only the last value.
        livedata.postValue(it)
    }
}

/**
 * Returns a function that triggers [callback] through a LiveData bound to this owner.
 */
@PushError
@Keep
fun LifecycleOwner.createCallbackNoParams(callback: () -> Unit): () -> Unit {
    val livedata = MutableLiveData<Boolean>()
    val observer = Observer<Boolean> {
        it ?: return@Observer
        callback()
    }
    runOnMainThread {
        livedata.observe(this, observer)
    }
    return {
        // Rapid triggers before delivery merge into a single callback call.
        livedata.postValue(true)
    }
}

/**
 * Like [createCallback], but null values are passed on to [callback] as well.
 */
@PushError
@Keep
fun <T> LifecycleOwner.createCallbackNullable(callback: (T) -> Unit): (T) -> Unit {
    val livedata = MutableLiveData<T>()
    val observer = Observer<T> {
        callback(it)
    }
    runOnMainThread {
        livedata.observe(this, observer)
    }
    return {
        livedata.postValue(it)
    }
}

/**
 * Both launchers use lifecycleScope, so the block is cancelled when the owner is destroyed.
 */
fun LifecycleOwner.launchBackground(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(getIoContext(), block = block)
fun LifecycleOwner.launchMain(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(getMainContext(), block = block)

@PushError
@Keep
fun LifecycleOwner.postDelayed(delay: Long, runnable: () -> Unit) {
    // Only swaps the argument order.
    postDelayed(runnable, delay)
}

@PushError
@Keep
fun LifecycleOwner.postDelayed(runnable: () -> Unit, time: Long) {
    launchMain {
        // If the owner is destroyed during the delay, the coroutine is cancelled and runnable
        // never runs.
        delay(time)
        runnable()
    }
}

@PushError
@Keep
fun LifecycleOwner.post(runnable: () -> Unit) {
    launchMain {
        runnable()
    }
}

@PushError
@Keep
inline fun <reified T : Any> LifecycleOwner.registerLocalBroadcast(action: String, noinline callback: (T) -> Unit) {
    // The reified T supplies the class, so the payload type needs no explicit argument.
    EventBus.get(action, T::class.java).observe(this, Observer(callback))
}

@PushError
@Keep
fun <T : Any> LifecycleOwner.registerLocalBroadcast(action: String, type: Class<T>, callback: (T) -> Unit) {
    EventBus.get(action, type).observe(this, Observer(callback))
}

@PushError
@Keep
fun LifecycleOwner.registerLocalBroadcast(action: String, callback: () -> Unit) {
    // Any payload type is accepted and its value is ignored.
    EventBus.get<Any>(action).observe(this, Observer {
        callback()
    })
}
