package app.channel

import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class ApplyModeTask(values: Array<Any?>) : AroundClosure(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        // State slots are positional: 0 is the fragment, 1 the ready flag, 2 the join point.
        (state[0] as ChannelFragment.SearchChannelFragment).setTimeRewardReady(Conversions.booleanValue(state[1]))
        return null
    }
}
