/*
 * Routes events, errors and lifecycle pauses and resumes to replaceable handler lambdas, passing
 * each the application context from ActivityStackManager. Every entry point runs inside
 * runCatching, so a failing handler or context lookup only prints a stack trace instead of
 * propagating. eventHandler and throwableHandler can be set from outside, while resumeHandler and
 * pauseHandler can be set only from within Mock.
 */
package com.zx.common.utils

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CancellationException

object Mock {
    @Keep
    @JvmStatic
    fun mock(msg: String) {
        runCatching {
            // Log here is android.util.Log through the explicit import, so this line prints
            // whatever the debug switch of the package's Log object says.
            Log.d("mock", "enter event $msg")
            eventHandler(ActivityStackManager.getApplicationContext(), msg)
        }.onFailure {
            it.printStackTrace()
        }
    }
    @Keep
    @JvmStatic
    fun LifecycleOwner.mockPause() {
        runCatching {
            Log.d("Mock", "mockPause  $this")
            pauseHandler(ActivityStackManager.getApplicationContext())
        }.onFailure {
            it.printStackTrace()
        }
    }
    @Keep
    @JvmStatic
    fun LifecycleOwner.mockResume() {
        runCatching {
            Log.d("Mock", "mockResume  $this")
            resumeHandler(ActivityStackManager.getApplicationContext())
        }.onFailure {
            it.printStackTrace()
        }
    }

    @Keep
    @JvmStatic
    fun mock(error: Throwable) {
        runCatching {
            error.printStackTrace()
            // runCatching is inline, so this return leaves mock itself; coroutine cancellations
            // still reach the stack trace but never reach throwableHandler.
            if (error is CancellationException) return
            throwableHandler(ActivityStackManager.getApplicationContext(), error)
        }.onFailure {
            it.printStackTrace()
        }

    }

    // The default handlers only log; the host app replaces them through the setters.
    @JvmStatic
    var eventHandler: (Context, String) -> Unit = { _, _ ->
        Log.e("Mock", "mockEvent 没有实现")
    }
        set(event) {
            field = event
        }

    @JvmStatic
    var throwableHandler: (Context, Throwable) -> Unit = { _, _ ->
        Log.e("Mock", "mockThrowableEvent 没有实现")
    }
        set(throwable) {
            field = throwable
        }
    @JvmStatic
    var resumeHandler: (Context) -> Unit = {
        Log.e("Mock", "mokResume 没有实现")
    }
        private set
    @JvmStatic
    var pauseHandler: (Context) -> Unit = {
        Log.e("Mock", "mockPause 没有实现")
    }
        private set

}
