package app.logging

/**
 * Holds the sink that planted loggers print to: android.util.Log, through AndroidLogWriter.
 */
internal class LoggerHolder private constructor() {
    private val writer: LogWriter = AndroidLogWriter()

    private val sink = object : LogSink {
        override fun print(priority: Int, tag: String?, message: String) = writer.print(priority, tag, message)
    }

    fun current(): LoggerHolder = this

    fun sink(): LogSink = sink

    companion object {
        val instance: LoggerHolder by lazy { LoggerHolder() }
    }
}
