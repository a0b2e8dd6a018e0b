package app.channel

class ApplyModeTask(values: Array<Any?>) : k.a.b.a.a_2(values) {
    override fun run(values: Array<Any?>): Any? {
        val state = this.state
        // State slots are positional: 0 is the controller, 1 the mode value, 2 the k.a.a.a_2.
        TabController.applyMode(state[0] as TabController, k.a.b.a.b.h(state[1]), state[2] as k.a.a.a_2)
        return null
    }
}
