package app.coroutine

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zx.common.utils.ActivityStackManager

/**
 * Network state of the device, read from the ConnectivityManager.
 */
object NetworkUtils {
    private val manager: ConnectivityManager?
        get() = ActivityStackManager.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** A network is up (connected or connecting). */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(): Boolean = manager?.activeNetworkInfo?.isAvailable == true

    /** The active network is connected. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(): Boolean = manager?.activeNetworkInfo?.isConnected == true

    /** The active network is connected and offers internet access. */
    @JvmStatic
    fun isInternetConnected(): Boolean {
        val m = manager ?: return false
        val caps = m.getNetworkCapabilities(m.activeNetwork) ?: return isConnected()
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
