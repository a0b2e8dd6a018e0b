package app.resource

import com.zx.zhuanqian.app.ApplicationEx
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class AppStartClosure(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>?): Any? {
        // state holds ApplicationEx, the trim level, then a JoinPoint, in that order.
        val params = state

        (params[0] as ApplicationEx).onTrimMemory(Conversions.intValue(params[1]))

        return null
    }
}
