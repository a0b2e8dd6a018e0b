package app.news.reward

import kotlin.coroutines.Continuation

class CallReturnTask(args: Array<Any?>) : k.a.b.a.a_2(args) {
    override fun run(args: Array<Any?>): Any? {
        // Unlike the sibling tasks, this one returns the call's result instead of null.
        return NewsRewardControl.animateRewardSuspend((state[0] as NewsRewardControl),(k.a.b.a.b.f(state[1])),((state[2] as ()->Unit)),((state[3] as Continuation<Any?>)),( state[4] as k.a.a.a_2))
    }
}
