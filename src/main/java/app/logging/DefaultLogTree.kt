/*
 * Turns each log call into a single text and hands it to every planted logger whose isLoggable
 * accepts that priority. Errors get their stack trace appended after the message, and wtf and log
 * print the word null for a null message.
 */
package app.logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Formats each call (message with its args, an error's stack trace after the message) and hands it
 * to every planted logger that accepts its priority.
 */
internal class DefaultLogTree : LogTree {
    /**
     * A copy-on-write list lets plant add a logger while print is iterating, without a
     * ConcurrentModificationException.
     */
    private val loggers = CopyOnWriteArrayList<Logger>()

    override fun v(message: String, vararg args: Any?) = print(Log.VERBOSE, null, message, args)

    override fun e(t: Throwable?, message: String, vararg args: Any?) = print(Log.ERROR, t, message, args)

    override fun d(message: String, vararg args: Any?) = print(Log.DEBUG, null, message, args)

    override fun i(message: String, vararg args: Any?) = print(Log.INFO, null, message, args)

    override fun w(message: String, vararg args: Any?) = print(Log.WARN, null, message, args)

    override fun wtf(message: String?) = print(Log.ASSERT, null, message ?: "null", emptyArray())

    override fun log(message: String?) = print(Log.DEBUG, null, message ?: "null", emptyArray())

    override fun plant(tree: Logger) {
        loggers.add(tree)
    }

    private fun print(priority: Int, t: Throwable?, message: String, args: Array<out Any?>) {
        if (loggers.isEmpty()) return
        // Formatting runs only when args are given, so a message with a literal % and no args is
        // printed as is rather than parsed.
        var text = if (args.isEmpty()) message else String.format(message, *args)
        if (t != null) text += "\n" + LogUtils.stackTraceToString(t)
        for (logger in loggers) {
            if (logger.isLoggable(priority, null)) logger.print(priority, null, text)
        }
    }
}
