/*
 * Reads GlideManager, Context and JoinPoint from state indexes 0 to 2, as with(context) packs
 * them, and returns requestManagerForContext's result.
 */
package app.ads

import android.content.Context
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class WithContextClosure(args: Array<Any>) : AroundClosure(args) {

    override fun run(args: Array<Any?>?): Any? {
        val glideManager = this.state[0] as GlideManager
        val context = this.state[1] as Context
        val joinPoint = this.state[2] as JoinPoint
        return GlideManager.requestManagerForContext(glideManager, context, joinPoint)
    }

}
