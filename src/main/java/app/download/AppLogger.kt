package app.download

import com.zx.common.utils.ActivityStackManager
import java.io.File

/**
 * Appends text to a log file of the app: logs/<name>.log under the app's files folder.
 */
object AppLogger {
    @JvmStatic
    fun writeLog(name: String, text: String) {
        runCatching {
            val dir = File(ActivityStackManager.getApplicationContext().filesDir, "logs")
            dir.mkdirs()
            File(dir, "$name.log").appendText(text)
        }.onFailure { it.printStackTrace() }
    }

    @JvmStatic
    fun write(name: String, text: String) = writeLog(name, text)
}
