/*
 * Backs a read/write property with SharedPreferences, recomputing the key on every access. Reads
 * go through getPrefValue with cachedValue as the default. After a write, the type of that value
 * picks the typed getter. Before any write, the stored string is parsed as JSON into valueClass.
 */
package com.zx.common.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.zx.common.aspect.annotations.IgnoreException
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SP<T>(
    private val keyProvider: () -> String,
    private val valueClass: Class<out T>,
    private var prefsName: String = "save_canch"
):ReadWriteProperty<Any?,T> {


    private var cachedValue:T? = null


    /**
     * The preferences file is opened only on the first getPrefs call, so building the delegate
     * does not touch ActivityStackManager.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy { openPrefs() }

    fun getKey(): String{
        return  keyProvider()
    }

    fun openPrefs(): SharedPreferences{
        val e = ActivityStackManager.getApplication()
            .getSharedPreferences(this.prefsName,Context.MODE_PRIVATE)
        return e
    }

    fun getPrefs(): SharedPreferences {
        return prefsLazy.value
    }

    @IgnoreException
    @Keep
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val key = getKey()
        return getPrefValue(key, cachedValue, valueClass, getPrefs())
    }

    @IgnoreException
    @Keep
    override fun  setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val key = getKey()
        cachedValue = value
        putPrefValue(key, value, getPrefs())
    }

}
