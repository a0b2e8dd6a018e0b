/*
 * AspectJ around-closure that calls MainActivity.onSelected on state[0], unboxing state[1] and
 * state[2] to ints with b.intValue. run's own argument is ignored.
 */
package app.order.state

import com.zx.zhuanqian.ui.activity.MainActivity
import org.aspectj.runtime.internal.Conversions as b
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class MainActivityInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        (memberState[0] as MainActivity).onSelected(b.intValue(memberState[1]), b.intValue(memberState[2]))
        return null
    }
}
