package app.tlj.invite

import com.zx.zhuanqian.module.tlj.invite.TljInviteActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure as a_2

open class InviteActivityTask(objects: Array<Any?>) : a_2(objects) {
    /**
     * Runs the woven activity method with the arguments captured in the closure state.
     */
    override fun run(args: Array<Any?>): Any? {
        // The casts throw unless state holds the activity first and a JoinPoint second.
        (state[0] as TljInviteActivity).showShareDialog().also { state[1] as JoinPoint }
        return null
    }
}
