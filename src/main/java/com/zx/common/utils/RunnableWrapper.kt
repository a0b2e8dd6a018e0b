/*
 * Adapts a Java Runnable to a Kotlin no-argument function type, running it on each invoke.
 */
package com.zx.common.utils

class RunnableWrapper(private val runnable: Runnable) : () -> Unit {
    override fun invoke() {
        runnable.run()
    }
}
