/*
 * Runs resolveMarketPkg with the MixUtils and JoinPoint stored in state slots 0 and 1, and returns
 * its package name.
 */
package app.download

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class GetMarketPkgClosure(objs: Array<Any?>) : AroundClosure(objs) {
    override fun run(objs: Array<Any?>): Any? {
        return MixUtils.resolveMarketPkg(state[0] as MixUtils, state[1] as JoinPoint)
    }
}
