/*
 * When invoked, copies the given text to the system clipboard and, if enabled, shows a toast with
 * the caller's prefix.
 */
package com.zx.common.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.coroutine.ToastManager

class ClipboardCopyAction(
    private val text: CharSequence?,
    private val isToastCopyContent: Boolean,
    private val toastPrefix: String
) : () -> Unit {
    override fun invoke() {
        // Null or empty text is never copied, and the user is told only when toasts are enabled.
        if (text.isNullOrEmpty()) {
            if (isToastCopyContent) {
                ToastManager.showToast("${toastPrefix}内容为空，无法复制！")
            }
        } else {
            val clipboardManager = ActivityStackManager.getCurrentContext().getSystemService(Context.CLIPBOARD_SERVICE)
                    // If the service is not a ClipboardManager, this returns silently and shows no
                    // toast.
                    as? ClipboardManager ?: return
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
            if (isToastCopyContent) {
                ToastManager.showToast("${toastPrefix}复制成功！")
            }
        }
    }
}
