package app.coroutine

/**
 * One queued toast of ToastManager.
 */
data class ToastData(val text: CharSequence?, val duration: Int, val gravity: Int)
