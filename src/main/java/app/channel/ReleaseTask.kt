package app.channel

import org.aspectj.runtime.internal.AroundClosure

class ReleaseTask(values: Array<Any?>) : AroundClosure(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        // Slot 0 must hold the countdown timer (slot 1 is the join point), or the cast throws.
        (state[0] as ChannelFragment.SearchChannelFragment.CustomeTimer).onFinish()
        return null
    }
}
