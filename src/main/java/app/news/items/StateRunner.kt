package app.news.items

import android.view.View

// Runs the listener's click body with the arguments captured in state
class StateRunner: k.a.b.a.a_2 {
	constructor(state:Array<Any>):super(state)

	override fun run(args:Array<Any?>):Any? {
		val state = this.state
		NewsRowClickListener.onClickBody((state.get(0)) as NewsRowClickListener?, (state.get(1)) as View?, (state.get(2)) as k.a.a.a_2?)
		return null
	}
	
}
