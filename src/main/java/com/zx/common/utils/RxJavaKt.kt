/*
 * Extension helpers for RxJava 2 streams that choose threads and subscribe with default error
 * handling. The Observable subscribe helpers go through iOToMain: the source runs on the IO
 * scheduler and callbacks arrive on the Android main thread. The Flowable subscribe helpers keep
 * whatever schedulers the stream already has. Error handlers print the stack trace and pass the
 * Throwable to Mock.mock inside runCatching, so anything that call throws is swallowed.
 */
package com.zx.common.utils

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.aspect.annotations.PushError
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Values are discarded, and the returned Disposable is the only way to cancel the work.
 */
@SuppressLint("CheckResult")
@Keep
fun <T> Observable<T>.doNothing(): Disposable =
    iOToMain().subscribe(
        fun(_: T) {},
        fun(e1: Throwable) {
            e1.printStackTrace()
            runCatching { Mock.mock(e1) }
        }
    )

@SuppressLint("CheckResult")
@Keep
fun <T> Observable<T>.doOnCallback(callback: (T) -> Unit): Disposable =
    iOToMain().subscribe(
        fun(it: T) {
            callback(it)
        },
        fun(e1: Throwable) {
            runCatching { Mock.mock(e1) }
            e1.printStackTrace()
        }
    )

/**
 * The empty error handler drops failures silently, and because a handler is supplied, RxJava does
 * not forward them to its global error handler.
 */
@SuppressLint("CheckResult")
@Keep
fun <T> Observable<T>.doOnCallbackIgnoreError(callback: (T) -> Unit): Disposable =
    iOToMain().subscribe({ callback(it) }, {
    })

/**
 * Returns Unit, so the caller gets no handle on the subscription, and completeCallback runs only
 * on normal completion, not after an error.
 */
@SuppressLint("CheckResult")
@Keep
fun <T> Observable<T>.doOnCallbackWithComplete(callback: ((T) -> Unit), completeCallback: () -> Unit) {
    iOToMain().subscribe(
        { callback(it) },
        {
            runCatching { Mock.mock(it) }
            it.printStackTrace()
        },
        { completeCallback() }
    )
}

/**
 * Unlike the Observable version, this neither switches threads nor returns a Disposable.
 */
@SuppressLint("CheckResult")
@Keep
fun <T> Flowable<T>.doNothing() {
    subscribe({}, fun(e1: Throwable) {
        e1.printStackTrace()
        runCatching { Mock.mock(e1) }
    })
}

/**
 * The callback runs on the stream's own thread, since no scheduler is set here.
 */
@SuppressLint("CheckResult")
@Keep
fun <T> Flowable<T>.doOnCallback(callback: (T) -> Unit): Disposable =
    subscribe(
        fun(it: T) {
            callback(it)
        },
        fun(e1: Throwable) {
            e1.printStackTrace()
            runCatching { Mock.mock(e1) }
        }
    )

@SuppressLint("CheckResult")
@Keep
fun <T> Flowable<T>.doOnCallbackWithComplete(callback: ((T) -> Unit), completeCallback: () -> Unit) {
    subscribe(
        { callback(it) },
        {
            runCatching { Mock.mock(it) }
            it.printStackTrace()
        },
        { completeCallback() }
    )
}

// ********************** 处理错误事件结束 **********************

@PushError
@Keep
fun <T> Observable<T>.iOToMain(): Observable<T> = subscribeIO().observeMain()

@PushError
@Keep
fun <T> Observable<T>.observeIO(): Observable<T> = observeOn(Schedulers.io())

@PushError
@Keep
fun <T> Observable<T>.observeMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * subscribeOn sets where the source starts wherever it sits in the chain, while observeOn only
 * moves the steps after it.
 */
@PushError
@Keep
fun <T> Observable<T>.subscribeIO(): Observable<T> = subscribeOn(Schedulers.io())

@PushError
@Keep
fun <T> Observable<T>.subscribeMain(): Observable<T> = subscribeOn(AndroidSchedulers.mainThread())

// ********************** 自推送错误结束 **********************

@PushError
@Keep
fun <T> Flowable<T>.iOToMain(): Flowable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@PushError
@Keep
fun <T> Flowable<T>.observeIO(): Flowable<T> = observeOn(Schedulers.io())

@PushError
@Keep
fun <T> Flowable<T>.observeMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

@PushError
@Keep
fun <T> Flowable<T>.subscribeMain(): Flowable<T> = subscribeOn(AndroidSchedulers.mainThread())

// ********************** 操作转换成异步流结束 **********************

@IgnoreException
@Keep
fun <T : Any> T.toObservable(): Observable<T> = Observable.just(this)

// **********其他结束***********
