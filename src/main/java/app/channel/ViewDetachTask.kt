/*
 * Replays a view-detach callback: slot 0 of the closure state is the listener and slot 1 the view
 * being detached.
 */
package app.channel

import android.view.View
import org.aspectj.runtime.internal.AroundClosure

class ViewDetachTask(values: Array<Any?>) : AroundClosure(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        (state[0] as View.OnAttachStateChangeListener).onViewDetachedFromWindow(state[1] as View)
        return null
    }
}
