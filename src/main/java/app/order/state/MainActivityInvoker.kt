package app.order.state

import com.zx.zhuanqian.ui.activity.MainActivity
import k.a.b.a.b
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class MainActivityInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        // Indexes 1 and 2 pass through b.f; the order must match the state array the caller
        // builds.
        MainActivity.switchTabIcons(memberState[0] as MainActivity, b.f(memberState[1]), b.f(memberState[2]), memberState[3] as JoinPoint)
        return null
    }
}
