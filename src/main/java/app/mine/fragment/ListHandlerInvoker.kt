/*
 * Calls updateInfo on the MineFragment2 in state slot 0 and returns null; the arguments passed to
 * run are ignored.
 */
package app.mine.fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ListHandlerInvoker(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        (state[0] as MineFragment2).updateInfo()
        return null
    }
}
