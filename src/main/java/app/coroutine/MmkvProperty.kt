package app.coroutine

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value under the key [keyProvider] gives in [store]; [defaultProvider] answers while none is
 * stored.
 */
class MmkvProperty<T>(
    private val keyProvider: () -> String,
    private val defaultProvider: () -> T?,
    private val store: CacheStore
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    fun getStoredValue(): T = store.get(keyProvider(), defaultProvider()) as T

    fun storeValue(value: T) {
        store.put(keyProvider(), value)
    }

    fun put(value: T) = storeValue(value)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getStoredValue()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = storeValue(value)
}
