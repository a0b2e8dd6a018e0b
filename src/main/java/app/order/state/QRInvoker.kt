/*
 * AspectJ around-closure that returns create2DCode from the QRActivity at state[0]. It passes the
 * string at state[1] and two ints unboxed from state[2] and state[3].
 */
package app.order.state

import com.zx.zhuanqian.ui.activity.QRActivity
import org.aspectj.runtime.internal.Conversions as b
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class QRInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        return (memberState[0] as QRActivity).create2DCode(memberState[1] as String, b.intValue(memberState[2]), b.intValue(memberState[3]))
    }
}
