/*
 * AspectJ around-closure that runs CommonTitleActivity.hideSoftInput. run ignores its argument and
 * reads state, expecting the activity at index 0 and the join point at 1.
 */
package app.order.state

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class HideInputInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        CommonTitleActivity.hideSoftInput(memberState[0] as CommonTitleActivity, memberState[1] as JoinPoint)
        return null
    }
}
