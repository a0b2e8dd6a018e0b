/*
 * AspectJ around-closure that returns getRecommendPraise() from the PraiseRewardActivity at state
 * index 0, so that call's result becomes run's result.
 */
package app.order.state

import com.zx.zhuanqian.ui.activity.PraiseRewardActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PraiseRewardInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        return (memberState[0] as PraiseRewardActivity).getRecommendPraise()
    }
}
