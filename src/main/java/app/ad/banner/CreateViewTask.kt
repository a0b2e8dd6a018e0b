/*
 * Around-closure that returns onCreateHolder from the adapter in state[0], passing state[1] as the
 * ViewGroup and state[2] unboxed to Int.
 */
package app.ad.banner

import android.view.ViewGroup
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class CreateViewTask(obj: Array<out Any?>) : AroundClosure(obj) {
	override fun run(args: Array<Any?>): Any? {
		return (state[0] as AdBannerView.AdBannerAdapter).onCreateHolder(state[1] as ViewGroup, Conversions.intValue(state[2]))
	}
}
