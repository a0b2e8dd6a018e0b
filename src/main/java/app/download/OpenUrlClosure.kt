/*
 * Calls openUrlInBrowser with the MixUtils, Context, URL and JoinPoint stored in state slots 0–3,
 * then returns null.
 */
package app.download

import android.content.Context
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class OpenUrlClosure(objs: Array<Any?>) : AroundClosure(objs) {
    override fun run(objs: Array<Any?>): Any? {
        MixUtils.openUrlInBrowser(state[0] as MixUtils, state[1] as Context, state[2] as String?, state[3] as JoinPoint)
        return null
    }
}
