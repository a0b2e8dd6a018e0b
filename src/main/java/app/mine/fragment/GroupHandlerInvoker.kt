/*
 * Runs PreloadShareCallback.handleInvitation with the callback, the InvitationBase and the
 * JoinPoint taken from state slots 0 to 2, and returns null.
 */
package app.mine.fragment

import app.model.InvitationBase
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class GroupHandlerInvoker(args: Array<Any>) : AroundClosure(args) {
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        PreloadShareCallback.handleInvitation(
            state[0] as PreloadShareCallback,
            state[1] as InvitationBase, state[2] as JoinPoint
        )
        return null
    }
}
