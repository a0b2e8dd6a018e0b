/*
 * Around-closure that proceeds by passing the banner list in state[1] to enableBanner on the
 * AdBannerView in state[0].
 */
package app.ad.banner

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ListTask(obj: Array<out Any?>) : AroundClosure(obj) {
	override fun run(args: Array<Any?>): Any? {
		(state[0] as AdBannerView).enableBanner(state[1] as MutableList<AdBannerView.BannerData<Any?>>)
		return null
	}
}
