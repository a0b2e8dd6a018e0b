package app.ui.kit.utils

import android.content.Context

/**
 * dp to whole pixels on the screen of a context (the application's when it is null).
 */
object DimenUtils {
    @JvmStatic
    fun dpToPx(context: Context?, dp: Number): Int {
        val metrics = (context ?: com.zx.common.utils.ActivityStackManager.getApplicationContext()).resources.displayMetrics
        return (dp.toFloat() * metrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun floatDpToPx(context: Context?, dp: Number): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Number): Int = dpToPx(context, dp)
}
