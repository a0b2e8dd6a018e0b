/*
 * AspectJ around-closure that takes a WalkFragment and a WalkGoldRow from its state array, in that
 * order, and calls showNextGoldView with the row, returning null.
 */
package app.walk

import news.iface.models.WalkGoldRow
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 切面闭包：执行 WalkFragment.showGoldView
 */
class WalkGoldTask(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        val theFragment = state[0] as WalkFragment
        val goldData = state[1] as WalkGoldRow
        val joinPoint = state[2] as JoinPoint
        theFragment.showNextGoldView(goldData)
        return null
    }
}
