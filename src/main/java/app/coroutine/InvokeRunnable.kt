/*
 * Wraps a lambda as a Runnable: each run() calls it and discards its result.
 */
package app.coroutine

class InvokeRunnable(private val block: () -> Any): Runnable{
    override fun run() {
        this.block()
    }
}
