/*
 * Around-closure that calls onBindView on the adapter in state[0] with the holder and banner data
 * from state[1] and state[2], plus state[3] and state[4] unboxed to Int.
 */
package app.ad.banner

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class SetupSessionTask(obj: Array<out Any?>) : AroundClosure(obj) {
	override fun run(args: Array<Any?>): Any? {
		(state[0] as AdBannerView.AdBannerAdapter).onBindView(state[1] as AdBannerView.AdBannerHolder, state[2] as AdBannerView.BannerData<Any?>, Conversions.intValue(state[3]), Conversions.intValue(state[4]))
		return null
	}
}
