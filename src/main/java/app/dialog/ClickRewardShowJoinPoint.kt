/*
 * Closure that unpacks the state from ClickRewardDialog.show in the same order and calls doShow;
 * adUrl, adId and gold stay nullable, and callByShortVideo is unboxed with
 * Conversions.booleanValue.
 */
package app.dialog

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

open class ClickRewardShowJoinPoint : AroundClosure {
    constructor(array: Array<Any?>) : super(array)
    override fun run(array: Array<Any?>): Any? {
        val values = this.state
        ClickRewardDialog.doShow(
            values[0] as ClickRewardDialog,
            values[1] as String,
            values[2] as String?,
            values[3] as Long?,
            values[4] as Long?,
            Conversions.booleanValue(values[5]),
            values[6] as JoinPoint
        )
        return null
    }
}
