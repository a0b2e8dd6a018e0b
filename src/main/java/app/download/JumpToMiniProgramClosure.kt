/*
 * Reads the seven state slots packed by jumpToMiniProgram, turns the boxed type back into an int
 * and calls launchMiniProgram. Its run always returns null.
 */
package app.download

import android.content.Context
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class JumpToMiniProgramClosure(objs: Array<Any?>) : AroundClosure(objs) {
    override fun run(objs: Array<Any?>): Any? {
        MixUtils.launchMiniProgram(state[0] as MixUtils, state[1] as Context, state[2] as String, state[3] as String, Conversions.intValue(state[4]), state[5] as String?, state[6] as JoinPoint)
        return null
    }
}
