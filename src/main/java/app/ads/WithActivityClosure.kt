/*
 * Reads GlideManager, Activity and JoinPoint from state indexes 0 to 2, as with(activity) packs
 * them, and returns requestManagerForActivity's result.
 */
package app.ads

import android.app.Activity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class WithActivityClosure(args: Array<Any>) : AroundClosure(args) {

    override fun run(args: Array<Any?>?): Any? {
        val glideManager = this.state[0] as GlideManager
        val activity = this.state[1] as Activity
        val joinPoint = this.state[2] as JoinPoint
        return GlideManager.requestManagerForActivity(glideManager, activity, joinPoint)
    }

}
