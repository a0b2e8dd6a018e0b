package app.channel

import android.view.View

class ViewDetachTask(values: Array<Any?>) : k.a.b.a.a_2(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        ViewDetachHelper.onViewDetached(state[0] as ViewDetachHelper, state[1] as View, state[2] as k.a.a.a_2)
        return null
    }
}
