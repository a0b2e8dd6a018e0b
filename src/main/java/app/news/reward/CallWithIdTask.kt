package app.news.reward

import app.model.ReceiveBrowserRewardRsp

class CallWithIdTask(args: Array<Any?>) : k.a.b.a.a_2(args) {
    override fun run(args: Array<Any?>): Any? {
        // The cast throws unless state holds control, response, String, k.a.a.a_2 in that order.
        args.apply { NewsRewardControl.showRewardResult((state[0] as NewsRewardControl),((state[1] as ReceiveBrowserRewardRsp)),((state[2] as String)),( state[3] as k.a.a.a_2))}
        return null
    }
}
