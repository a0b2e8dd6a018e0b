/*
 * Reads the app's UMENG_CHANNEL meta-data entry as an integer. The string form is parsed first; if
 * it is missing, empty or not a number, the entry is read again as an int, defaulting to 0.
 */
package app.ui.anim

import android.content.pm.PackageManager
import com.zx.common.utils.ActivityStackManager

object ChannelReader {

    /** 读取 UMENG_CHANNEL 渠道号：先按字符串读取，取不到时再按整数读取 */
    fun getChannel(): Int {
        try {
            var str = ActivityStackManager.getApplicationContext().packageManager
                .getApplicationInfo(
                    ActivityStackManager.getApplicationContext().packageName,
                    PackageManager.GET_META_DATA
                ).metaData
                .getString("UMENG_CHANNEL", "")
            // A numeric meta-data value is stored as an int, so getString returns the empty
            // default and control falls through to getInt.
            if (!(str == null || str.isEmpty())) {
                // Non-numeric text such as "abc" throws NumberFormatException; the catch swallows
                // it so the int lookup below still runs.
                return Integer.valueOf(str)
            }
        } catch (e: Exception) {
        }
        // Nothing catches failures in this second lookup, so they propagate to the caller.
        return ActivityStackManager.getApplicationContext().packageManager
            .getApplicationInfo(
                ActivityStackManager.getApplicationContext().packageName,
                PackageManager.GET_META_DATA
            ).metaData
            .getInt("UMENG_CHANNEL", 0)
    }
}
