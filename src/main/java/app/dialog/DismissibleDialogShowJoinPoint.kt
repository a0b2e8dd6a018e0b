package app.dialog

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

open class DismissibleDialogShowJoinPoint : AroundClosure {
    constructor(array: Array<Any?>) : super(array)

    @Throws(NoSuchMethodException::class)
    override fun run(array: Array<Any?>): Any? {
        // values[0] is the PrivacyDialog, values[1] an optional callback, and values[2] the join
        // point; the callback goes to PrivacyDialog.show.
        val values = this.state
        (values[0] as PrivacyDialog).show(values[1] as () -> Unit)
        return null
    }
}
