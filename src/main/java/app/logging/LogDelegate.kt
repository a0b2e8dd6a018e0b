/*
 * A Logger that accepts every priority and tag and forwards each print to the sink it obtains
 * once, at construction.
 */
package app.logging

internal class LogDelegate : Logger {
    private val delegate = LoggerHolder.instance.current().sink()

    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return true
    }

    override fun print(priority: Int, tag: String?, message: String) {
        delegate.print(priority, tag, message)
    }

}
