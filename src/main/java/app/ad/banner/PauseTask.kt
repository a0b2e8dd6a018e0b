/*
 * Around-closure that calls load on the AdBannerView in state[0] and returns null.
 */
package app.ad.banner

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PauseTask(obj: Array<out Any?>) : AroundClosure(obj) {
	override fun run(args: Array<Any?>): Any? {
		(state[0] as AdBannerView).load()
		return null
	}
}
