/*
 * Holds the preference key names used elsewhere, plus thin wrappers that initialize
 * WjSharedPreferences with the application context on each call. Reads, writes and removals are
 * forwarded to it.
 */
package app.download

import com.abase.util.WjSharedPreferences
import com.zx.common.utils.ActivityStackManager

object AppPrefs {
    val tokenKey = "token"
    val fontSizeKey = "fontsize"
    val initDataKey = "initdata"
    val loginEverKey = "login_ever"
    val showRewardKey = "show_reward"
    val popRewardTimesKey = "pop_reward_times"
    val floatWndXKey = "float_wnd_x"
    val floatWndYKey = "float_wnd_y"
    val newsCacheTimerKey = "news_cache_timer_time"
    val videoCacheTimerKey = "video_cache_timer_time"
    val firstGetDataTimeKey = "first_get_data_time"
    val praiseShotscreenKey = "praise_shotscreen"

    /**
     * The type of the default value fixes the return type V, and it is passed along with the key
     * to getValues.
     */
    fun <V : Any?> getValue(key: String, value: V): V =
        WjSharedPreferences.init(ActivityStackManager.getApplicationContext())
            .getValues(key, value)

    fun remove(key: String): WjSharedPreferences {
        val context = ActivityStackManager.getApplicationContext()
        return WjSharedPreferences.init(context)
            .remove(context, key)
    }

    fun putValue(key: String, value: Any?): WjSharedPreferences =
        WjSharedPreferences.init(ActivityStackManager.getApplicationContext())
            .setValues(key, value)
}
