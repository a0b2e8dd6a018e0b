/*
 * Adds lambda-friendly extensions to LiveData: map and switchMap hand the lambda to
 * Transformations, and observeForever wraps a callback in an Observer, registers it and returns
 * it.
 */
package com.zx.common.utils

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.zx.common.aspect.annotations.PushError

@PushError
@Keep
private fun <T> createObserver(callback: (T) -> Unit): Observer<T> {
    return Observer { callback(it) }
}

@PushError
@Keep
fun <T, R> LiveData<T>.map(mapper: (T) -> R): LiveData<R> {
    return Transformations.map(this) {
        mapper(it)
    }
}

@PushError
@Keep
fun <T, R> LiveData<T>.switchMap(mapper: (T) -> LiveData<R>): LiveData<R> {
    return Transformations.switchMap(this) {
        mapper(it)
    }
}

@PushError
@Keep
fun <T> LiveData<T>.observeForever(callback: (T) -> Unit): Observer<T> {
    val observer = createObserver(callback)
    observeForever(observer)
    // Keep this Observer so that removeObserver can be called later; until then it stays
    // registered.
    return observer
}
