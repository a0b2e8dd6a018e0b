/*
 * Builds, on first use, coroutine scopes and contexts that share one LoggingHandler element, and
 * decides thread placement by comparing the current Looper with the main Looper. Helpers switch
 * dispatcher only when the caller is on the wrong side of the main thread, and otherwise run in
 * place.
 */
package app.coroutine

import android.os.Looper
import com.zx.common.utils.LoggingHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

object CoroutineHelpers {
    /**
     * Kotlin's default lazy is synchronized, so every context below shares one handler instance.
     */
    private val loggingHandlerLazy: Lazy<LoggingHandler> =
        lazy{ LoggingHandler() }

    fun getLoggingHandler(): LoggingHandler = loggingHandlerLazy.value

    /**
     * GlobalScope has no Job, so coroutines launched here have no parent and outlive any caller.
     */
    private val backgroundScopeLazy: Lazy<CoroutineScope> =
        lazy{ GlobalScope + CoroutineName("background") + getLoggingHandler() }

    fun getBackgroundScope(): CoroutineScope = backgroundScopeLazy.value

    private val ioContextLazy: Lazy<CoroutineContext> =
        lazy{ Dispatchers.IO + getLoggingHandler() }

    fun getIoContext(): CoroutineContext = ioContextLazy.value

    private val mainContextLazy: Lazy<CoroutineContext> =
        lazy{ Dispatchers.Main + getLoggingHandler() }

    fun getMainContext(): CoroutineContext = mainContextLazy.value

    /**
     * JvmName avoids a clash with getIoContext(), which is this getter's default JVM name.
     */
    @get:JvmName("ioContextValue")
    val ioContext: CoroutineContext get() = getIoContext()

    @get:JvmName("mainContextValue")
    val mainContext: CoroutineContext get() = getMainContext()

    /**
     * Threads without a Looper get null here, so they count as off the main thread.
     */
    fun isOffMainThread(): Boolean =
        (Looper.myLooper() != Looper.getMainLooper())

    fun launchOnIo(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(getIoContext(), block = block)
    }

    fun launchOnMain(scope: CoroutineScope = getBackgroundScope(), block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(getMainContext(), block = block)
    }

    fun CoroutineScope.launchOnBackground(block: suspend CoroutineScope.() -> Unit) =
        launch(getIoContext(), block = block)

    // Runs directly when already off the main thread, otherwise hands the work to the IO context.
    fun runOffMainThread(runnable: Runnable) {
        when {
            // Off the main thread the call is synchronous; from the main thread it returns before
            // the work runs.
            isOffMainThread() -> runnable.run()
            else -> launchOnIo{ runnable.run() }
        }
    }

    fun runBlockOffMainThread(block: () -> Unit) = runOffMainThread(Runnable(block))

    suspend fun <T : Any?> withIoContextOrScope(
        block: suspend CoroutineScope.() -> T
    ): T = when {
        // coroutineScope keeps the current dispatcher yet waits for children launched in block.
        isOffMainThread() -> coroutineScope(block)
        else -> withContext(getIoContext(), block)
    }

    // Stays in the current scope on the main thread, otherwise switches to the main context.
    suspend fun <T : Any?> withMainContextOrScope(
        block: suspend CoroutineScope.() -> T
    ): T = when {
        !isOffMainThread() -> coroutineScope(block)
        else -> withContext(getMainContext(), block)
    }
}
