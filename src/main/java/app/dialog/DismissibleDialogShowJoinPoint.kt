package app.dialog

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class DismissibleDialogShowJoinPoint : AroundClosure {
    constructor(array: Array<Any?>) : super(array)

    @Throws(NoSuchMethodException::class)
    override fun run(array: Array<Any?>): Any? {
        // values[0] is the PrivacyDialog, values[1] an optional callback, and values[2] the join
        // point, passed to doShowPrivacyDialog.
        val values = this.state
        PrivacyDialog.doShowPrivacyDialog(
            values[0] as PrivacyDialog,
            values[1] as (() -> Unit)?,
            values[2] as JoinPoint
        )
        return null
    }
}
