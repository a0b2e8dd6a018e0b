/*
 * AspectJ around-closure that calls click on the WithdrawItemClickListener at state[0]. It passes
 * the View at state[1] and an int unboxed from state[2].
 */
package app.order.state

import android.view.View
import com.zx.zhuanqian.ui.activity.WithdrawItemClickListener
import org.aspectj.runtime.internal.Conversions as b
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class WithdrawRecordClickInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        (memberState[0] as WithdrawItemClickListener).click(memberState[1] as View, b.intValue(memberState[2]))
        return null
    }
}
