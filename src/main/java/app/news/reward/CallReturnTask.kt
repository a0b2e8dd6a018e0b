/*
 * Runs NewsRewardControl.rewardAnimation as a suspend call on the closure state: the control, an
 * int-converted value, a callback, then the caller's continuation. It returns the result, or
 * COROUTINE_SUSPENDED if the call suspends.
 */
package app.news.reward

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class CallReturnTask(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        return suspend { (state[0] as NewsRewardControl).rewardAnimation(Conversions.intValue(state[1]), (state[2] as ()->Unit)) }
            .startCoroutineUninterceptedOrReturn(state[3] as Continuation<Unit>)
    }
}
