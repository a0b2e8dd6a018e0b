/*
 * Adapts a no-argument action to a one-argument function type, ignoring whatever argument is
 * passed.
 */
package com.zx.common.utils

class ActionConsumer : (Any?) -> Unit {
    constructor(action: () -> Unit) {
        this.action = action
    }

    private val action: () -> Unit

    override fun invoke(p1: Any?) {
        action()
    }
}
