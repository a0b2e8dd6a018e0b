package app.resource

import com.zx.zhuanqian.app.ApplicationEx
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class AppStartClosure(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>?): Any? {
        // state must hold ApplicationEx, a value for f, then a JoinPoint, in that order.
        val params = state

        ApplicationEx.handleTrimMemory(params[0] as ApplicationEx, k.a.b.a.b.f(params[1]), params[2] as JoinPoint)

        return null
    }
}
