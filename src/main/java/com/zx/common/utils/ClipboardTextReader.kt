/*
 * Returns the first non-null text among the clipboard's primary clip items, or null when there is
 * no clipboard service or clip.
 */
package com.zx.common.utils

import android.content.ClipboardManager
import androidx.core.content.ContextCompat

internal fun readClipboardText() : String? {
    val clipboardManager = ContextCompat.getSystemService(ActivityStackManager.getApplicationContext(), ClipboardManager::class.java)
    val clipData = clipboardManager?.primaryClip ?: return null
    clipData.apply {
        Log.logd("description=$description")
        var text: String? = ""
        for (index in 0 until itemCount) {
            text = getItemAt(index)?.text?.toString()
            if (text is String) {
                return text
            }
        }
        // Reached only when no item had text: this gives null if items existed, or the empty
        // string if the clip had none.
        return text
    }
}
