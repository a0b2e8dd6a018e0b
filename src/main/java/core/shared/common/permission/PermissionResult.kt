package core.shared.common.permission

/** One permission's answer; [isFinished] is true for the last answer of a request. */
class PermissionResult(
    val name: String,
    val granted: Boolean,
    val shouldShowRationale: Boolean,
    private val last: Boolean
) {
    fun isFinished(): Boolean = last
}
