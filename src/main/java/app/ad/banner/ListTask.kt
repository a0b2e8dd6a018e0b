package app.ad.banner

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

/**
 * state holds the view, a List and the JoinPoint. args is unused.
 */
class ListTask(obj: Array<out Any?>) : AroundClosure(obj) {
	override fun run(args: Array<Any?>): Any? {
		AdBannerView.showBanner(state[0] as AdBannerView, state[1] as List<*>, state[2] as JoinPoint)
		return null
	}
}
