/*
 * Opens the preferences file named [name] on first use; get and put pass each key to the shared
 * pref helpers, and key wraps one key as a property whose default is null.
 */
package app.coroutine

import android.content.Context
import android.content.SharedPreferences
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.getPrefValue
import com.zx.common.utils.putPrefValue

/**
 * A named key-value store. Primitives and strings are kept as they are, other values as JSON.
 */
class CacheStore(val name: String) {
    private val prefs: SharedPreferences by lazy {
        ActivityStackManager.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun <T> get(key: String, defaultValue: T): T {
        @Suppress("UNCHECKED_CAST")
        val clazz = ((defaultValue as Any?)?.javaClass ?: Any::class.java) as Class<out T>
        return getPrefValue(key, defaultValue, clazz, prefs)
    }

    fun put(key: String, value: Any?) {
        putPrefValue(key, value, prefs)
    }

    fun key(key: String): MmkvProperty<Any?> = MmkvProperty({ key }, { null }, this)
}
