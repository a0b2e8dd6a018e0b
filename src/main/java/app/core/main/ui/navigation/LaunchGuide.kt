package app.core.main.ui.navigation

import android.content.Context

/**
 * Tells the first launch after install apart from later ones: the first check answers true and
 * records the launch, later checks answer false unless [force] is set.
 */
object LaunchGuide {
    private const val KEY_LAUNCHED = "launch_guide_shown"

    fun check(context: Context, force: Boolean): Boolean {
        val prefs = context.getSharedPreferences("launch_guide", Context.MODE_PRIVATE)
        val first = !prefs.getBoolean(KEY_LAUNCHED, false)
        if (first) prefs.edit().putBoolean(KEY_LAUNCHED, true).apply()
        return first || force
    }
}
