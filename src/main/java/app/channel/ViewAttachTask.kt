package app.channel

import android.view.View
import org.aspectj.runtime.internal.AroundClosure

class ViewAttachTask(values: Array<Any?>) : AroundClosure(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        // Slot order is fixed: listener, attached view, then the join point.
        (state[0] as View.OnAttachStateChangeListener).onViewAttachedToWindow(state[1] as View)
        return null
    }
}
