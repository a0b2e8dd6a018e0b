/*
 * Volatile flags read by processQueue: pause skips the work, and destroyed clears the queue.
 */
package app.boot

data class Signal(@Volatile var isPause: Boolean = false,
                        @Volatile var isDestroyed: Boolean = false)
