/*
 * Calls SignInClickListener.handleSignInClick with the listener, the View and the JoinPoint from
 * state slots 0 to 2, and returns null.
 */
package app.mine.fragment

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ViewPanelInvoker(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        SignInClickListener.handleSignInClick(
            state[0] as SignInClickListener,
            state[1] as View, state[2] as JoinPoint
        )
        return null
    }
}
