/*
 * Suspends for the given milliseconds without blocking the thread, then runs the action.
 */
package com.zx.common.utils

import kotlinx.coroutines.delay

suspend fun delayedAction(delayInMill: Long, action: () -> Unit) {
    delay(delayInMill)
    action()
}
