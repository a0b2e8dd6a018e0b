package app.channel

import android.view.View

class ViewAttachTask(values: Array<Any?>) : k.a.b.a.a_2(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        // Slot order is fixed: helper, attached view, then the k.a.a.a_2 value.
        ViewAttachHelper.onViewAttached(state[0] as ViewAttachHelper, state[1] as View, state[2] as k.a.a.a_2)
        return null
    }
}
