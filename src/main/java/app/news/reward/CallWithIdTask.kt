package app.news.reward

import app.model.ReceiveBrowserRewardRsp
import org.aspectj.runtime.internal.AroundClosure

class CallWithIdTask(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        // The cast throws unless state holds control, response, String, join point in that order.
        (state[0] as NewsRewardControl).handleResult(state[1] as ReceiveBrowserRewardRsp, state[2] as String)
        return null
    }
}
