/*
 * Unpacks the state as loadFullscreenAd packed it (the companion, boxed badUser, boxed show and
 * the JoinPoint) and calls requestFullscreenAd with both flags unboxed. It always returns null.
 */
package app.mine.fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

// Runs BaseMineFragment.Companion.requestFullscreenAd with the captured state.
class LoadFullscreenAdAction(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        (state[0] as BaseMineFragment.Companion).requestFullscreenAd(
            Conversions.booleanValue(state[1]),
            Conversions.booleanValue(state[2]), state[3] as JoinPoint
        )
        return null
    }
}
