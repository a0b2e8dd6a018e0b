/*
 * Provides an open base class with a single no-argument execute method returning nothing.
 */
package app.base.worker

open class BaseWorker {
    fun execute() {
        throw NullPointerException()
    }
}
