/*
 * Calls SignInCallback.handleSignInResult with the callback, the unboxed Int and the JoinPoint
 * from state slots 0 to 2, and returns null.
 */
package app.mine.fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class IndexedHandlerInvoker(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        SignInCallback.handleSignInResult(
            state[0] as SignInCallback,
            Conversions.intValue(state[1]), state[2] as JoinPoint
        )
        return null
    }
}
