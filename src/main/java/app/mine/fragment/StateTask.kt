package app.mine.fragment

open class StateTask(
    state: Array<Any?>
) : org.aspectj.runtime.internal.AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        // 以保存的目标对象和连接点执行原调用
        val state = this.state
        // state must hold a WebViewFragment at index 0, or the cast throws; state[1] is the join point.
        (state[0] as WebViewFragment).init()
        return null
    }
}
