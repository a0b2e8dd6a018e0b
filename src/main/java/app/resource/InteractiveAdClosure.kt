/*
 * Carries the argument array from AppResource.openInteractiveAd. Its run passes index 0 as the
 * AppResource and index 1 as the JoinPoint to launchInteractiveReward.
 */
package app.resource

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class InteractiveAdClosure(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>?): Any? {
        val params = state

        AppResource.launchInteractiveReward(params[0] as AppResource, params[1] as JoinPoint)

        return null
    }
}
