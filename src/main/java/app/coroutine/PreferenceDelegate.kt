package app.coroutine

import android.content.Context
import android.content.SharedPreferences
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.getPrefValue
import com.zx.common.utils.putPrefValue
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 存储对象扩展类
 * 通过Delegate模式，提供获取值和保存值的属性代理
 */
class PreferenceDelegate<T : Any>(
    private val keyProvider: () -> String,
    private val clazz: Class<out T>,
    private val defaultValue: T,
    private var name: String = "save_canch"
) : ReadWriteProperty<Any?, T> {

    /**
     * 通过数据存储的委托模式，获取Key
     */
    private val key: String get() = keyProvider()

    /**
     * 手动获取对象
     */
    private fun openPreferences(): SharedPreferences =
        ActivityStackManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * 通过委托模式获取存储首选项
     */
    private val prefs: SharedPreferences by lazy { openPreferences() }

    /**
     * 通过Delegate模式，实现get方法
     * 从prefs中取值
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        getPrefValue(key, defaultValue, clazz, prefs)

    /**
     * 通过Delegate模式，实现set方法
     * 从prefs中保存值
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        putPrefValue(key, value, prefs)
}
