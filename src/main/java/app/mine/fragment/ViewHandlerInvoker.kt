/*
 * Calls updateInfo on the MineFragment in state slot 0 with the View in slot 1, and returns null.
 */
package app.mine.fragment

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ViewHandlerInvoker(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        (state[0] as MineFragment).updateInfo(state[1] as View)
        return null
    }
}
