/*
 * Reads GlideManager, View and JoinPoint from state indexes 0 to 2, as with(view) packs them, and
 * returns requestManagerForView's result.
 */
package app.ads

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class WithViewClosure(args: Array<Any>) : AroundClosure(args) {

    override fun run(args: Array<Any?>?): Any? {
        val glideManager = this.state[0] as GlideManager
        val view = this.state[1] as View
        val joinPoint = this.state[2] as JoinPoint
        return GlideManager.requestManagerForView(glideManager, view, joinPoint)
    }

}
