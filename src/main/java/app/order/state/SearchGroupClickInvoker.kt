/*
 * AspectJ around-closure that forwards to the static GroupClickListener.handleClick. It takes the
 * listener, the clicked View and the join point from state indices 0 to 2 and returns null.
 */
package app.order.state

import android.view.View
import com.zx.zhuanqian.ui.activity.SearchActivity.GroupClickListener
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * 搜索分组点击事件调用器
 */
class SearchGroupClickInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        GroupClickListener.handleClick(memberState[0] as GroupClickListener, memberState[1] as View, memberState[2] as JoinPoint)
        return null
    }
}
