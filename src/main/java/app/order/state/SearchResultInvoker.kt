/*
 * AspectJ around-closure that calls SearchActivity.bindSearchText and returns null. It passes the
 * activity, TextView and JSONArray from state indices 0 to 2, an int unboxed from index 3 and the
 * join point at index 4.
 */
package app.order.state

import android.widget.TextView
import com.zx.zhuanqian.ui.activity.SearchActivity
import org.aspectj.runtime.internal.Conversions as b
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.json.JSONArray

class SearchResultInvoker(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val memberState = state
        SearchActivity.bindSearchText(memberState[0] as SearchActivity, memberState[1] as TextView, memberState[2] as JSONArray, b.intValue(memberState[3]), memberState[4] as JoinPoint)
        return null
    }
}
