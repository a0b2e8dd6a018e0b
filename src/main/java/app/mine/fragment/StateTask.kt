package app.mine.fragment

open class StateTask(
    state: Array<Any?>
) : k.a.b.a.a_2(state) {
    override fun run(args: Array<Any?>): Any? {
        // 以保存的目标对象和连接点执行原调用
        val state = this.state
        // state must hold a WebViewFragment at index 0, or the cast throws.
        WebViewFragment.setupWebView(
            state[0] as WebViewFragment,
            state[1] as k.a.a.a_2
        )
        return null
    }
}
