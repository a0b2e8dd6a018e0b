/*
 * Calls startApp with the MixUtils, package name and JoinPoint held in state slots 0–2, and
 * returns null.
 */
package app.download

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class OpenAppClosure(objs: Array<Any?>) : AroundClosure(objs) {
    override fun run(objs: Array<Any?>): Any? {
        MixUtils.startApp(state[0] as MixUtils, state[1] as String, state[2] as JoinPoint)
        return null
    }
}
