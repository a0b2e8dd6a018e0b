package app.news.reward

import org.aspectj.runtime.internal.AroundClosure

class DetachTask(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        // state[0] must be a NewsRewardControl (state[1] is the join point), or the cast throws.
        (state[0] as NewsRewardControl).startTimer()
        return null

    }
}
