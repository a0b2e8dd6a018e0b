package app.news.reward

class DetachTask(args: Array<Any?>) : k.a.b.a.a_2(args) {
    override fun run(args: Array<Any?>): Any? {
        // state[0] must be a NewsRewardControl and state[1] a k.a.a.a_2, or the cast throws.
        args.apply { NewsRewardControl.onTimerTick((state[0] as NewsRewardControl),( state[1] as k.a.a.a_2))}
        return null

    }
}
