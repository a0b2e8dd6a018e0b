package app.tlj.invite

import com.zx.zhuanqian.module.tlj.invite.TljInviteActivity

open class InviteActivityTask(objects: Array<Any?>) : k.a.b.a.a_2(objects) {
    /**
     * Runs the woven activity method with the arguments captured in the closure state.
     */
    override fun run(args: Array<Any?>): Any? {
        // The casts throw unless state holds the activity first and a k.a.a.a_2 second.
        TljInviteActivity.buildShareDialog(state[0] as TljInviteActivity,state[1] as k.a.a.a_2)
        return null
    }
}
