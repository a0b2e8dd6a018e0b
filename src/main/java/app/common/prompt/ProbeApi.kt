// ProbeApi: the app's remote-config and device-risk client.
// Config values come from the config endpoint named by R.string.config_url (the replacement server in
// stubs/server serves GET /config/<key> from its content.json). The device-risk probes (root check,
// SIM/emulator risk score, risk level, the probe service) need a device service this host does not
// have: they give plain answers that mean "no risk found".
package app.common.prompt

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class ProbeApi private constructor() {

    interface IRequestCallback {
        fun onResponse(call: Call?, response: Response?, json: String, openapi: String?, sid: String?)
        fun onFailure(call: Call?, e: IOException)
    }

    /** The trust tag of local mode; server mode uses [getCtyTag]. */
    val defaultTag = "default"

    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fetches the config value of [key] and answers on the main thread. With [useCache] the value is
     * kept in the app's preference store under [key] (where AppResource reads it), and a failed
     * request answers the kept value.
     */
    fun requestConfig(context: Context, key: String, useCache: Boolean, callback: IRequestCallback) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val request = Request.Builder().url(getStringWithDefaultContext(R.string.config_url) + key).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val kept = if (useCache) prefs.getString(key, null) else null
                mainHandler.post {
                    if (kept != null) callback.onResponse(call, null, kept, null, null) else callback.onFailure(call, e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                if (body == null) {
                    onFailure(call, IOException("config $key: HTTP ${response.code}"))
                    return
                }
                if (useCache) prefs.edit().putString(key, body).apply()
                mainHandler.post { callback.onResponse(call, response, body, null, null) }
            }
        })
    }

    /** As above; [success] gets the value, or "" when there is none. */
    fun requestConfig(context: Context, key: String, useCache: Boolean, success: (String) -> Unit) {
        requestConfig(context, key, useCache, object : IRequestCallback {
            override fun onResponse(call: Call?, response: Response?, json: String, openapi: String?, sid: String?) = success(json)
            override fun onFailure(call: Call?, e: IOException) = success("")
        })
    }

    /** The device id: Android's id of this device and app signer. */
    @SuppressLint("HardwareIds")
    fun getChannel(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Root found: no root probe on this host. */
    fun isReady(): Boolean = false

    /** SIM/emulator risk score (0 = no risk). */
    fun queryAdStatus(context: Context): Int = 0

    /** Risk level times ten for [tag] (0 = no risk). */
    fun queryVersion(context: Context, tag: String): Int = 0

    /** The trust tag of server mode. */
    fun getCtyTag(): String = "cty"

    companion object {
        /** The preference store AppResource's remote values are read from. */
        private const val PREFS_NAME = "save_canch"

        val instance: ProbeApi by lazy { ProbeApi() }

        /** Starts the probe service: there is none on this host. */
        fun setup(context: Context, debug: Boolean) {}

        fun isServiceRunning(context: Context): Boolean = false
    }
}
