package app.channel

class ReleaseTask(values: Array<Any?>) : k.a.b.a.a_2(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        // Slot 0 must hold the TabController and slot 1 a k.a.a.a_2, or the casts throw.
        TabController.release(state[0] as TabController, state[1] as k.a.a.a_2)
        return null
    }
}
