/*
 * The handle each Action holds for stopping and readiness checks; actions that share it are equal.
 */
package app.boot

class DialogScheduler {
    fun stop() {
        throw NullPointerException()
    }

    fun isReady(): Boolean {
        throw NullPointerException()
    }
}
