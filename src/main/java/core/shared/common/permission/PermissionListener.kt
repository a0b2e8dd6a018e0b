package core.shared.common.permission

/** Gets each permission's answer in turn; returning false stops the ones still to come. */
interface PermissionListener {
    fun onResult(receipt: PermissionResult): Boolean
}
