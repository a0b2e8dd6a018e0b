package app.news.items

import android.view.View
import org.aspectj.runtime.internal.AroundClosure

// Runs the listener's click body with the arguments captured in state
class StateRunner: AroundClosure {
	constructor(state:Array<Any>):super(state)

	override fun run(args:Array<Any?>):Any? {
		val state = this.state
		((state.get(0)) as View.OnClickListener?)?.onClick((state.get(1)) as View?)
		return null
	}
	
}
