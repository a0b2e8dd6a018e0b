package com.abase.util

import android.content.Context

object AbViewUtil {
    /** [dp] in pixels on the screen of [context]. */
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Float {
        val density = (context ?: return dp).resources.displayMetrics.density
        return dp * density
    }

    /** [dp] in whole pixels, rounded. */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dip2px(context, dp) + 0.5f).toInt()
}
