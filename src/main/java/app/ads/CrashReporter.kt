/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it sends a MobclickAgent
 * event, prints the stack trace, and appends a timestamped trace with the full cause chain through
 * AppLogger. It then hands the crash to the previous handler and ends the process. saveCrashLog
 * can also be called on its own.
 */
package app.ads

import android.content.Context
import app.download.AppLogger
import com.umeng.analytics.MobclickAgent
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 全局崩溃捕获器：
 * - 注册自定义UncaughtExceptionHandler，捕获未处理异常
 * - 上报崩溃事件并记录崩溃堆栈
 * - 交给原有处理器后退出进程
 */
object CrashReporter {

    /**
     * 注册全局崩溃处理器
     */
    fun install(context: Context) {
        // Captured before replacement so the previous handler still receives the crash; it is null
        // when none was set, and the call below is skipped.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(thread: Thread, ex: Throwable) {
                try {
                    MobclickAgent.onEvent(context, "catch_crash")
                    ex.printStackTrace()
                    // Any exception from reporting or logging is swallowed, so the previous
                    // handler and the exit still run.
                    saveCrashLog(ex)
                } catch (noSave: Exception) {
                } finally {
                    try {
                        defaultHandler?.uncaughtException(thread, ex)
                    } finally {
                        // Sits in a finally block, so the process ends even if the previous
                        // handler throws.
                        System.exit(0)
                    }
                }
            }
        })
    }

    fun saveCrashLog(e: Throwable) {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        // Walks the cause chain and appends each cause's trace after the main one.
        var cause: Throwable? = e.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.flush()
        printWriter.close()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
            Date(System.currentTimeMillis())
        )
        AppLogger.writeLog("anr", "\n$time===$writer")
    }
}
