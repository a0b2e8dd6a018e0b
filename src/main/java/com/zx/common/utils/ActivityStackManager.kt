/*
 * Keeps a process-wide list of live activities and answers lookups, launches and finish requests
 * from it. init must run before anything else, because the stored Application backs the accessors,
 * the lazy package properties and isDebuggable. The nested lifecycle callback appends and removes
 * activities from the list. It also counts started activities to report foreground and background
 * switches, and calls exitApp once the list empties outside a configuration change. Each lifecycle
 * event is posted on LiveEventBus under its own key, and lazy properties cache package data such
 * as version, icon, name and channel after the first read.
 */
package com.zx.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.tencent.mmkv.MMKV
import app.ui.view.ActivityLookup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zx.common.aspect.annotations.IgnoreException
import java.util.Collections
import kotlin.system.exitProcess

object ActivityStackManager {

    /** This object, for callers that reach it as a singleton's instance. */
    @JvmStatic
    val instance: ActivityStackManager get() = this

    /**
     * Assigned only by init, so reading it earlier throws UninitializedPropertyAccessException
     * through every accessor and lazy property that reaches getApplication.
     */
    private lateinit var app: Application

    /**
     * Makes init idempotent: a second call returns before callbacks are registered or MMKV is
     * initialized again.
     */
    private var initialized = false
    /**
     * Kept in creation order, oldest first, because onActivityCreated appends, so lookups that
     * want the newest walk it reversed. The synchronized wrapper locks only single calls, not the
     * loops below.
     */
    private val activities: MutableList<Activity> by lazy {
        Collections.synchronizedList(mutableListOf())
    }

    /**
     * 应用是否有更新（与上次记录的更新时间不同），有更新时记录新的更新时间
     */
    val isAppUpdated: Boolean by lazy {
        // Evaluated once per process, so the stored time is rewritten at most once and later reads
        // repeat the first answer. For example, a stored 0 on a fresh install gives true and saves
        // the real time.
        val savedUpdateTime: Long = sp().get("KEY_LAST_UPDATE_TIME", 0L)
        val lastUpdateTime = packageManager.getPackageInfo(packageName, 0).lastUpdateTime
        val updated = lastUpdateTime != savedUpdateTime
        if (updated) {
            sp().key("KEY_LAST_UPDATE_TIME").put(lastUpdateTime)
        }
        updated
    }

    /**
     * 获取 PackageManager 对象
     */
    val packageManager: PackageManager by lazy {
        getApplication().packageManager
    }

    /**
     * 获取应用包名
     * 使用 val 修饰的属性在第一次被调用的时候就已经加载好了（调用函数获取到值，并且在内存中缓存了）
     */
    val packageName: String by lazy {
        ActivityStackManager.getApplicationContext().packageName
    }

    /**
     * 渠道号（meta-data 中的 UMENG_CHANNEL）
     */
    val channel: String? by lazy {
        getMetaData("UMENG_CHANNEL")
    }

    /**
     * 与 versionName 不同的是，这个是用于区分版本新旧，判断版本的更新
     */
    @Suppress("DEPRECATION")
    val versionCode: Int by lazy {
        val packageInfo = packageManager.getPackageInfo(
            packageName, PackageManager.GET_ACTIVITIES
        )
        return@lazy packageInfo.versionCode
    }

    /**
     * 获取版本名称
     */
    @Suppress("DEPRECATION")
    val versionName: String? by lazy {
        val packageManager = ActivityStackManager.packageManager
        val packageInfo = packageManager.getPackageInfo(
            ActivityStackManager.packageName, PackageManager.GET_ACTIVITIES
        )
        return@lazy packageInfo?.versionName
    }

    /**
     * 应用图标，没有图标时使用 logo
     */
    val appIcon: Int by lazy {
        val applicationInfo = packageManager.getPackageInfo(
            packageName, PackageManager.GET_ACTIVITIES
        ).applicationInfo!!
        val icon = applicationInfo.icon
        // A resource id of 0 means no icon was set, so the logo id is used, which may itself be 0.
        return@lazy if (icon == 0) applicationInfo.logo else icon
    }

    /**
     * 应用名称
     */
    val appName: String by lazy {
        // Uses the label resource id rather than a loaded label, so the text is resolved through
        // getStringWithDefaultContext.
        getStringWithDefaultContext(
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).applicationInfo!!.labelRes
        )
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun init(app: Application) {
        if (initialized) return
        // Runs before initialized is set and app is stored, and it catches its own reflection
        // failures, so init always continues past it.
        disableHiddenApiWarning()
        initialized = true
        this.app = app
        MMKV.initialize(app)
        // Activities created before this registration never enter the list and are not counted for
        // foreground or background tracking.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleCallback)
        LiveEventBus.config().apply {
            lifecycleObserverAlwaysActive(true)
            // isDebuggable reads the Application stored above, so this configuration must come
            // after the assignment to app.
            enableLogger(isDebuggable)
            autoClear(true)
            setContext(app)
        }
        // Posted last, so observers of application_init see MMKV, callbacks and the bus already
        // configured.
        LiveEventBus.get("application_init", Application::class.java).post(app)
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun getApplication(): Application {
        return app
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun getApplicationContext(): Context {
        return app.applicationContext
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun <T : Activity> getActivity(clazz: Class<out T>): T? {
        // Newest to oldest, skipping finishing or destroyed entries, so the most recent live
        // instance of clazz or a subclass is returned; reversed() iterates a copy.
        for (activity in activities.reversed()) {
            if (isAlive(activity) && clazz.isInstance(activity)) {
                @Suppress("UNCHECKED_CAST")
                return activity as T
            }
        }
        return null
    }

    @IgnoreException
    @JvmStatic
    @Keep
    inline fun <reified T : Activity> getActivity(): T? {
        return getActivity(T::class.java)
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun <T : Activity> getInstanceActivity(clazz: Class<out T>): T? {
        // Same newest-first, alive-only scan as getActivity.
        for (activity in activities.reversed()) {
            if (isAlive(activity) && clazz.isInstance(activity)) {
                @Suppress("UNCHECKED_CAST")
                return activity as T
            }
        }
        return null
    }

    @IgnoreException
    @JvmStatic
    @Keep
    inline fun <reified T : Activity> getInstanceActivity(): T? {
        return getInstanceActivity(T::class.java)
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun isActivityRunning(activity: Activity): Boolean {
        // Plain membership: true from onActivityCreated until onActivityDestroyed, even while
        // finishing, unlike the class overload, which requires isAlive.
        return activities.contains(activity)
    }

    @IgnoreException
    @JvmStatic
    @Keep
    inline fun <reified T : Activity> isActivityRunning(): Boolean {
        return isActivityRunning(T::class.java)
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun isActivityRunning(clazz: Class<out Activity>): Boolean {
        return getActivity(clazz) != null
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun getActivityContext(context: Context): Activity? {
        return ActivityLookup.getActivity(context)
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun getAppCompatActivityContext(context: Context): AppCompatActivity? {
        // The as? cast yields null both when no activity is found and when it is not an
        // AppCompatActivity.
        return getActivityContext(context) as? AppCompatActivity
    }

    @JvmStatic
    fun getCurrentContext(): Context {
        // Falls back to the application context when the list holds no live activity.
        return getTopActivity() ?: getApplicationContext()
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun getTopActivity(): Activity? {
        for (activity in activities.reversed()) {
            if (isAlive(activity)) {
                return activity
            }
        }
        return null
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun getFirstActivity(): Activity? {
        // Creation order, so this returns the oldest live activity.
        for (activity in activities) {
            if (isAlive(activity)) {
                return activity
            }
        }
        return null
    }

    @IgnoreException
    @JvmStatic
    @Keep
    inline fun <reified T : Activity> startActivity(vararg params: Pair<String, Any?>) {
        startActivityWithExtras(T::class.java, *params)
    }

    @JvmStatic
    fun <T : Activity> startActivityWithExtras(clazz: Class<T>, vararg params: Pair<String, Any?>) {
        // bundleOf accepts only types a Bundle can hold and throws IllegalArgumentException for
        // any other value.
        val intent = Intent()
        intent.fillIntent(*params)
        startActivityByClass(clazz, intent)
    }

    @JvmStatic
    fun <T : Activity> startActivityByClass(clazz: Class<T>, intent: Intent) {
        // The target is set against the application context, but the launch goes through the top
        // activity, so no NEW_TASK flag is needed.
        intent.setClass(getApplicationContext(), clazz)
        startActivityOnTop(intent)
    }

    @JvmStatic
    fun startActivityOnTop(intent: Intent) {
        // With no live tracked activity, nothing is started and no error is raised.
        val topActivity = getTopActivity()
        if (topActivity != null) {
            ContextCompat.startActivity(topActivity, intent, null)
        }
    }

    @JvmStatic
    fun Intent.fillIntent(vararg params: Pair<String, Any?>) {
        putExtras(bundleOf(*params))
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun exit() {
        // Finishes every tracked entry, clears the list and ends the process with status 0;
        // exitProcess does not return.
        for (activity in activities) {
            activity.finish()
        }
        activities.clear()
        exitProcess(0)
    }

    @IgnoreException
    @JvmStatic
    @Keep
    fun finishActivity(clazz: Class<out Activity>) {
        // Finishes and removes only the first, oldest entry whose class is clazz or a subclass,
        // then stops, so other instances stay.
        val each = activities.iterator()
        while (each.hasNext()) {
            val activity = each.next()
            if (clazz.isAssignableFrom(activity.javaClass)) {
                activity.finish()
                each.remove()
                break
            }
        }
    }

    @IgnoreException
    @JvmStatic
    @Keep
    inline fun <reified T : Activity> finishActivity() {
        finishActivity(T::class.java)
    }

    @JvmStatic
    fun finishActivitiesOfClassExcept(clazz: Class<out Activity>, vararg activities: Activity?) {
        // Example: clazz A, list [A1, B, A2], argument A2 gives A1 finished and removed, leaving
        // [B, A2]; with no arguments every A goes.
        this.activities.removeAll { activity ->
            val shouldFinish = clazz.isInstance(activity) && (activities.isEmpty() || activity !in activities)
            if (shouldFinish) {
                activity.finish()
            }
            return@removeAll shouldFinish
        }
    }

    private fun exitApp() {
        // snapshot() copies the cache, so callbacks may register or unregister entries without
        // disturbing this loop; runCatching then discards any failure from killProcess.
        exitCallbacks.snapshot().values.forEach { it() }
        Log.logd("app 退出了")
        runCatching {
            Process.killProcess(Process.myPid())
        }
    }

    private fun notifyBackgroundCallbacks() {
        backgroundCallbacks.snapshot().values.forEach { it() }
    }

    private fun notifyForegroundCallbacks() {
        foregroundCallbacks.snapshot().values.forEach { it() }
    }

    /**
     * Keyed by string, so a second entry under the same key replaces the first; beyond 1024
     * entries the least recently used one is evicted.
     */
    private val backgroundCallbacks = LruCache<String, () -> Unit>(1024)
    private val foregroundCallbacks = LruCache<String, () -> Unit>(1024)
    private val exitCallbacks = LruCache<String, () -> Unit>(1024)

    object ActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

        // Number of activities between onStart and onStop; 0 means none is started.
        private var startedCount = 0
        // Set when startedCount rises from 0 to 1 and cleared on the next resume, after the
        // foreground callbacks run.
        private var wasInBackground = false

        @IgnoreException
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.logd("activity=$activity")
            if (activity != null) {
                LiveEventBus.get("activity_create_default", Activity::class.java).post(activity)
            }
            activity?.let { activities.add(it) }
        }

        @IgnoreException
        override fun onActivityDestroyed(activity: Activity) {
            if (activity != null) {
                LiveEventBus.get("activity_destroy_default", Activity::class.java).post(activity)
            }
            // Removed before the size check below, so destroying the last activity leaves the list
            // empty.
            activities.remove(activity)
            // Runs exit callbacks and kills the process when the tracked list becomes empty,
            // unless the activity is only being recreated for a configuration change.
            if (activities.size == 0 && !activity.isChangingConfigurations) {
                exitApp()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity != null) {
                LiveEventBus.get("activity_pause_default", Activity::class.java).post(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity != null) {
                LiveEventBus.get("activity_resume_default", Activity::class.java).post(activity)
            }
            // 检测应用是否从后台切换到前台
            if (wasInBackground) {
                // The very first launch also moves the count from 0 to 1, so foreground callbacks
                // run at app start too, on the first resume.
                notifyForegroundCallbacks()
                wasInBackground = false
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
            // Example: A starts (1), B starts (2), A stops (1); the new activity starts before the
            // old one stops, so navigation reports no switch.
            startedCount++
            if (startedCount == 1) {
                // 从后台切换到前台
                wasInBackground = true
            }

            if (activity != null) {
                LiveEventBus.get("activity_start_default", Activity::class.java).post(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Background callbacks run before the stop event is posted.
            startedCount--
            if (startedCount == 0) {
                // 从前台切换到后台
                notifyBackgroundCallbacks()
            }
            if (activity != null) {
                LiveEventBus.get("activity_stop_default", Activity::class.java).post(activity)
            }
        }
    }

    fun getMetaData(key: String): String? {
        // Returns null when the key is absent or its meta-data value is not a String.
        return packageManager?.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)?.metaData?.getString(key)
    }

    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
    private fun disableHiddenApiWarning() {
        try {
            // Only finds the constructor and marks it accessible; nothing is constructed. Each try
            // block catches separately, so a failure here does not skip the second block.
            Class.forName("android.content.pm.PackageParser\$Package")
                .getDeclaredConstructor(String::class.java).apply {
                    isAccessible = true
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val currentActivityThread = clazz.getDeclaredMethod("currentActivityThread").apply {
                isAccessible = true
            }
            // currentActivityThread is static, hence the null receiver; its result is the instance
            // whose mHiddenApiWarningShown field is set to true.
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown").apply {
                isAccessible = true
            }
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 获取 Application context 是否包含了 FLAG_DEBUGGABLE 标识【是否为 debug 模式下】
    private var debuggableState = -1
    val isDebuggable: Boolean
        get() {
            // -1 means not yet computed. The first read caches 1 or 0 from FLAG_DEBUGGABLE, and it
            // needs init to have run.
            if (debuggableState == -1) {
                debuggableState = if (getApplicationContext().applicationInfo != null
                    && getApplicationContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
                ) {
                    1
                } else {
                    0
                }
            }
            return debuggableState == 1
        }

    fun isAlive(activity: Activity): Boolean {
        // Entries stay listed until onActivityDestroyed, so lookups use this to skip activities
        // already finishing.
        return !activity.isFinishing && !activity.isDestroyed
    }
}
