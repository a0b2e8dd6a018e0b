/*
 * Around-closure that calls loadCsjVideoBanner on the AdBannerView in state[0] with the String in
 * state[1].
 */
package app.ad.banner

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class NamedTask(obj: Array<out Any?>) : AroundClosure(obj) {
	override fun run(args: Array<Any?>): Any? {
		(state[0] as AdBannerView).loadCsjVideoBanner(state[1] as String)
		return null
	}
}
