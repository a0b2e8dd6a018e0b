package app.download

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/**
 * Tells an emulator from a phone by the build's names and the system properties an emulator sets,
 * and whether a SIM card is in and ready.
 */
object EmulatorDetector {

    private val emulatorHardware = listOf("goldfish", "ranchu", "vbox86", "nox", "ttvm_x86")
    private val emulatorProducts = listOf("sdk", "google_sdk", "sdk_x86", "sdk_gphone", "vbox86p", "emulator", "simulator")

    /** With [strict], a build signed with test keys counts as an emulator too. */
    fun isEmulator(context: Context, strict: Boolean): Boolean {
        val fingerprint = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val product = Build.PRODUCT ?: ""
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") ||
            model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for") ||
            Build.MANUFACTURER?.contains("Genymotion") == true ||
            (Build.BRAND?.startsWith("generic") == true && Build.DEVICE?.startsWith("generic") == true) ||
            emulatorProducts.any { product == it || product.startsWith(it + "_") } ||
            emulatorHardware.any { Build.HARDWARE?.contains(it) == true } ||
            systemProperty("ro.kernel.qemu") == "1" || systemProperty("ro.boot.qemu") == "1" ||
            (strict && Build.TAGS?.contains("test-keys") == true)
    }

    /** True when a SIM card is in and ready. */
    fun hasRealSim(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        return telephony.simState == TelephonyManager.SIM_STATE_READY
    }

    @SuppressLint("PrivateApi")
    private fun systemProperty(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }
}
