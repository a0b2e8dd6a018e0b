/*
 * Pairs a loggability check for a priority and tag with a print operation.
 */
package app.logging

interface Logger {

    fun isLoggable(priority: Int, tag: String?): Boolean
    fun print(priority: Int, tag: String?, message: String)

}
