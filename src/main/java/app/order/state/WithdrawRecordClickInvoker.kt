package app.order.state

import android.view.View
import com.zx.zhuanqian.ui.activity.WithdrawRecordActivity.RecordAdapter.WithdrawItemClickListener
import org.aspectj.runtime.internal.Conversions as b
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class WithdrawRecordClickInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        // The state order is listener, clicked View, a position-like value through b.f, then the
        // join point; a mismatch fails with ClassCastException.
        WithdrawItemClickListener.handleItemClick(memberState[0] as WithdrawItemClickListener, memberState[1] as View, b.intValue(memberState[2]), memberState[3] as JoinPoint)
        return null
    }
}
