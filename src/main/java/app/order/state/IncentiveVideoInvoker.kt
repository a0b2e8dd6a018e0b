/*
 * AspectJ around-closure that calls playVideo on the IncentiveVideoActivity held at state index 0.
 * It ignores run's argument and returns null.
 */
package app.order.state

import com.zx.zhuanqian.ui.activity.IncentiveVideoActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class IncentiveVideoInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        (memberState[0] as IncentiveVideoActivity).playVideo()
        return null
    }
}
