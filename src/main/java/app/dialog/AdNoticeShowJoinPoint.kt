/*
 * Closure that unpacks the state array from AdNoticeDialog.show in the same index order and calls
 * AdNoticeDialog.doShow; iconId is unboxed back to an Int with Conversions.intValue, and the array
 * passed to run is not read.
 */
package app.dialog

import android.app.Activity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

open class AdNoticeShowJoinPoint : AroundClosure {
    constructor(array: Array<Any?>) : super(array)
    override fun run(array: Array<Any?>): Any? {
        val values = this.state
        AdNoticeDialog.doShow(
            values[0] as AdNoticeDialog,
            values[1] as Activity,
            values[2] as String,
            values[3] as String,
            Conversions.intValue(values[4]),
            values[5] as String,
            values[6] as () -> Unit,
            values[7] as JoinPoint
        )
        return null
    }
}
