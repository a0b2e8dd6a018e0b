/*
 * Builds property delegates over SharedPreferences and CacheStore and holds the read and write
 * helpers that SP uses. The sp overloads resolve key and default once, at creation time. They pass
 * the reified class so that stored JSON can be parsed back into it. putPrefValue and getPrefValue
 * store Long, String, Int, Boolean and Float as typed entries and every other value as JSON text.
 */
@file:JvmName("SPKt")

package com.zx.common.utils

import android.content.SharedPreferences
import androidx.annotation.Keep
import app.coroutine.CacheStore
import app.coroutine.MmkvProperty
import app.coroutine.PreferenceDelegate as NoNullSp
import app.coroutine.fromJson
import app.coroutine.toJsonSafe
import com.zx.common.aspect.annotations.PushError

fun <T> CacheStore.createSp(key: String): MmkvProperty<T> {
    return MmkvProperty( {key}, { null },this@createSp)
}

fun createMmkvStore(name: String = "mmkv"): CacheStore {
    return CacheStore(name)
}

@PushError
@Keep
inline fun <reified T : Any> sp(
    key: String, defaultValue: T
): NoNullSp<T> {
    return NoNullSp({ key }, T::class.java, defaultValue)
}

@PushError
@Keep
inline fun <reified T : Any> sp(
    key: String, defaultValue: () -> T
): NoNullSp<T> {
    // The default is computed once here, not on each read.
    val value = defaultValue()
    return NoNullSp({ key }, T::class.java, value)
}

@PushError
@Keep
inline fun <reified T : Any> sp(
    params: Pair<String, T>
): NoNullSp<T> {
    val key = params.first
    val defaultValue = params.second
    return NoNullSp({ key }, T::class.java, defaultValue)
}

@PushError
@Keep
inline fun <reified T : Any> sp(
    key: () -> String, defaultValue: () -> T
): NoNullSp<T> {
    // Both lambdas run once, so the delegate keeps the key returned at creation even if key()
    // would later return something else.
    val spKey = key()
    val value = defaultValue()
    return NoNullSp({ spKey }, T::class.java, value)
}

@PushError
@Keep
inline fun <reified T : Any> sp(key: String): SP<T> {
    return SP({ key }, T::class.java)
}

fun <T> getSpValue(sp: MmkvProperty<T>): T {
    return sp.getStoredValue()
}

fun <T> setSpValue(sp: MmkvProperty<T>, o: T) {
    sp.storeValue(o)
}

/**
 * commit writes synchronously. A null value removes the key. A Double is not in the typed list, so
 * it is stored as JSON text.
 */
fun putPrefValue(
    key: String, value: Any?, prefs: SharedPreferences
) {
    val editor = prefs.edit()

    when (value) {
        null -> editor.remove(key)
        is Long -> editor.putLong(key, value)
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value.toJsonSafe())
    }.commit()
}

@Suppress("UNCHECKED_CAST")
fun <R> getPrefValue(
    key: String, o: R?, clazz: Class<out R>, prefs: SharedPreferences
): R {
    // The runtime type of o chooses the getter and also serves as its default; for example, o = 5
    // reads prefs.getInt(key, 5).
    var res: Any? = when (o) {
        is Long -> prefs.getLong(key, o)
        is String -> prefs.getString(key, o)
        is Int -> prefs.getInt(key, o)
        is Boolean -> prefs.getBoolean(key, o)
        is Float -> prefs.getFloat(key, o)
        else -> null
    } as? R

    // 非基本类型按 JSON 字符串读取，读不到时用默认值
    if (res == null) {
        // This branch runs when o is null or not one of the five typed kinds. A stored "null"
        // string is treated as absent, so it yields o instead of being parsed.
        res = prefs
            .getString(key, null)
            ?.takeIf {
                it != "null"
            }?.let {
                fromJson(
                    it, clazz
                )
            } ?: o
    }
    return res as R
}
