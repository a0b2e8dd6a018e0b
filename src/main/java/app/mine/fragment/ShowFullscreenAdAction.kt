/*
 * Unpacks the companion, boxed badUser and JoinPoint that showFullscreenAd packed, then boxes
 * showFullscreenAdImpl's Boolean result again so that IgnoreAspect.ignore can hand it back.
 */
package app.mine.fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

// Runs BaseMineFragment.Companion.showFullscreenAdImpl with the captured state.
class ShowFullscreenAdAction(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any {
        val state = this.state
        return Conversions.booleanObject(
            (state[0] as BaseMineFragment.Companion).showFullscreenAdImpl(
                Conversions.booleanValue(state[1]),
                state[2] as JoinPoint
            )
        )
    }
}
