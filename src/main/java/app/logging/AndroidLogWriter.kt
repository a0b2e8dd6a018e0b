/*
 * Writes log lines to Android's Log, using NO_TAG when the tag is null and throwing on a null
 * message.
 */
package app.logging

import android.util.Log

internal class AndroidLogWriter : LogWriter {

    override fun print(priority: Int, tag: String?, message: String) {
        LogUtils.requireNonNull(message)
        Log.println(priority, if (tag != null) tag else DEFAULT_TAG, message)
    }

    companion object {
        private val DEFAULT_TAG = "NO_TAG"
    }
}
