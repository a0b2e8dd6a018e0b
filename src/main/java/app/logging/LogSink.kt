/*
 * Declares a single print operation taking a priority, an optional tag and a message.
 */
package app.logging

interface LogSink {
    fun print(priority: Int, tag: String?, message: String)
}
