package app.keepalive

import android.content.Context
import com.zx.common.utils.sendLocalBroadcast

/**
 * The app's keep-alive switch: the splash goes home and ads run only while it is enabled, and
 * leaving the app stops it.
 */
object KeepAliveManager {
    val instance: KeepAliveManager get() = this

    /** The device's last known address; nothing on this device reports one, so it stays null. */
    var name: String? = null

    /** The service is never turned off for good here: stopping it on exit lasts until the next start. */
    fun isEnabled(context: Context): Boolean = true

    /** Tells the keep-alive service to stop; [exiting] marks that the app is being left. */
    fun sendStopBroadcast(context: Context, exiting: Boolean) {
        sendLocalBroadcast(exiting, "event_stop_keep_alive")
    }

    fun wakeDaemon(context: Context) {
        sendLocalBroadcast(true, "event_wake_keep_alive")
    }
}
