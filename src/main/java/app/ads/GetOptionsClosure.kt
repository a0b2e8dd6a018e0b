/*
 * Reads GlideManager and JoinPoint from state indexes 0 and 1 and returns options built by
 * GlideManager.getRequestOptions.
 */
package app.ads

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class GetOptionsClosure(args: Array<Any>) : AroundClosure(args) {

    override fun run(args: Array<Any?>?): Any? {
        val glideManager = this.state[0] as GlideManager
        val joinPoint = this.state[1] as JoinPoint
        return GlideManager.getRequestOptions(glideManager, joinPoint)
    }

}
