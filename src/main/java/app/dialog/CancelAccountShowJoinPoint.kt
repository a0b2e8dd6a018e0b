/*
 * Closure whose run takes the CancelAccountDialog and join point from state, at the indices
 * CancelAccountDialog.show used, and calls doShow.
 */
package app.dialog

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class CancelAccountShowJoinPoint : AroundClosure {
    constructor(array: Array<Any?>) : super(array)
    override fun run(array: Array<Any?>): Any? {
        val values = this.state
        CancelAccountDialog.doShow(values[0] as CancelAccountDialog, values[1] as JoinPoint)
        return null
    }
}
