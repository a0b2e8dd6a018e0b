/*
 * Calls SignInRefreshCallback.refreshSignIn with the callback and the JoinPoint from state slots 0
 * and 1, and returns null; the arguments passed to run are unused.
 */
package app.mine.fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NestedHandlerInvoker(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        SignInRefreshCallback.refreshSignIn(
            state[0] as SignInRefreshCallback,
            state[1] as JoinPoint
        )
        return null
    }
}
