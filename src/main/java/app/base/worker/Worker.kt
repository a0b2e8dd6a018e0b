/*
 * Declares a final class with one no-argument execute method returning nothing.
 */
package app.base.worker

class Worker {

    fun execute() {
        throw NullPointerException()
    }
}
