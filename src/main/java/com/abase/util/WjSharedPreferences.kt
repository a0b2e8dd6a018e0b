package com.abase.util

import android.content.Context
import android.content.SharedPreferences
import com.zx.common.utils.getPrefValue
import com.zx.common.utils.putPrefValue

/**
 * The app's preferences file. Strings, numbers and booleans are stored as they are, other values
 * as JSON.
 */
class WjSharedPreferences private constructor(private val prefs: SharedPreferences) {

    @Suppress("UNCHECKED_CAST")
    fun <V> getValues(key: String, defaultValue: V): V {
        val clazz = ((defaultValue as Any?)?.javaClass ?: Any::class.java) as Class<out V>
        return getPrefValue(key, defaultValue, clazz, prefs)
    }

    fun setValues(key: String, value: Any?): WjSharedPreferences {
        putPrefValue(key, value, prefs)
        return this
    }

    fun remove(context: Context, key: String): WjSharedPreferences {
        prefs.edit().remove(key).commit()
        return this
    }

    companion object {
        @JvmStatic
        fun init(context: Context): WjSharedPreferences =
            WjSharedPreferences(context.applicationContext.getSharedPreferences("wj_prefs", Context.MODE_PRIVATE))
    }
}
