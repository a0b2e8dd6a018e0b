/*
 * Sets up the app's processes. When the class is initialized, a companion block maps string IDs to
 * item binder classes. attachBaseContext installs multidex and the plugin host. onCreate
 * configures shared JSON, routing, fragments, image loading and loading views, but only in the
 * main process. Analytics start later, when the "event_init_umeng" local broadcast arrives, while
 * a resource refresh, AppInitializer and startTime run on an IO coroutine, followed by cleanup ten
 * seconds later. Memory callbacks forward to the plugin host and then clear or trim the image
 * cache.
 */
package com.zx.zhuanqian.app

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Process
import androidx.multidex.MultiDex
import app.ui.anim.ChannelReader
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory as UrlLoaderFactory
import com.zx.common.utils.ActivityStackManager as AppInitializer
import app.logging.LogDelegate
import app.factory.ComponentRegistry
import app.coroutine.AppConfig
import app.coroutine.CoroutineHelpers
import app.feed.ad.delegate.DetailAdItemDelegate
import app.feed.ad.delegate.ExpressAdBinder
import app.feed.ad.delegate.ExpressAdWithDeleteBinder
import app.feed.ad.delegate.FeedAdItemDelegate
import app.feed.ad.delegate.GdtDetailAdItemBinder
import app.feed.ad.delegate.NewsDetailBigImageAdItem
import app.feed.ad.delegate.NewsDetailThreeImageAdItem
import app.feed.ad.delegate.NewsListAdItem
import app.news.items.NewsItemBinder
import app.ads.CrashReporter
import app.ads.GlideManager
import app.ads.NoCheatManager
import app.common.prompt.ProbeApi
import app.resource.AppResource
import app.tlj.loading.LoadingStatusRenderer
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qihoo360.replugin.RePlugin
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ExtensionsUtils
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.db.RemovedAdDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.drakeet.support.toast.ToastCompat
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale

class ApplicationEx : Application() {

    companion object {
        /**
         * 后台初始化完成时记录的时间（毫秒）
         */
        var startTime = 0L

        /**
         * Runs when the class is initialized, so it happens in every process and before any of
         * this instance's callbacks.
         */
        init {
            // 组件注册
            ComponentRegistry.register("id_news_list_item", NewsItemBinder::class.java)
            ComponentRegistry.register(
                "id_news_detail_big_ad_item",
                NewsDetailBigImageAdItem::class.java
            )
            ComponentRegistry.register("id_news_ad_item", NewsListAdItem::class.java)
            ComponentRegistry.register("id_model_render_item", GdtDetailAdItemBinder::class.java)
            ComponentRegistry.register(
                "id_news_detail_three_image_ad_item",
                NewsDetailThreeImageAdItem::class.java
            )
            ComponentRegistry.register("id_model_ad_item", ExpressAdBinder::class.java)
            ComponentRegistry.register("id_home_video_model_ad_item", ExpressAdWithDeleteBinder::class.java)
            ComponentRegistry.register("id_video_detail_ad_item", DetailAdItemDelegate::class.java)
            ComponentRegistry.register("id_video_ad_item", FeedAdItemDelegate::class.java)
        }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Multidex is installed before the plugin host's hook, so classes outside the primary dex
        // can be loaded when that hook runs.
        MultiDex.install(this)
        RePlugin.App.attachBaseContext(this)
    }

    /**
     * Reflectively fetches the current ActivityThread and sets its mHiddenApiWarningShown flag to
     * true. Any reflection failure, such as a missing field or denied access, is swallowed
     * silently.
     */
    fun hideHiddenApiWarning() {
        try {
            val aClass = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod: Method = aClass.getDeclaredMethod("currentActivityThread")
            currentActivityThreadMethod.isAccessible = true
            // The method is static, so it is invoked with a null receiver.
            val currentActivityThread = currentActivityThreadMethod.invoke(null)

            val mHiddenApiWarningShown: Field = aClass.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the name of the running process whose pid matches this one, or "" when none matches.
     * If the lookup throws, including when the process list is null, it falls back to packageName.
     */
    fun currentProcessName(): String {
        try {
            val myPid = Process.myPid()
            val activityManager: ActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (processInfo in activityManager.runningAppProcesses) {
                if (processInfo.pid == myPid) {
                    return processInfo.processName
                }
            }
            return ""
        } catch (ignore: Exception) {
        }
        return packageName
    }

    /**
     * Check if main process
     */
    fun isMainProcess(): Boolean {
        // The comparison ignores case. For example, with package "a.b", a process named
        // "a.b:remote" yields false. A "" result yields false, and the exception fallback yields
        // true.
        return packageName.lowercase(Locale.getDefault()) == currentProcessName().lowercase(Locale.getDefault())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        RePlugin.App.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        // AppConfig gets its hooks before super.onCreate and before any other set-up, and only in
        // the main process.
        if (isMainProcess()) {
            // 配置全局Gson
            // The JSON of stored values and logs: nulls kept, map keys as JSON, NaN allowed, URLs unescaped, read leniently.
            val gson = Gson().newBuilder().apply {
                serializeNulls()
                enableComplexMapKeySerialization()
                serializeSpecialFloatingPointValues()
                disableHtmlEscaping()
                setLenient()
            }.create()

            AppConfig.instance(this).apply {
                setDebugEnabled(false)
                setToastMaker { context, msg, length -> ToastCompat.makeText(context, msg, length) }
                setMock { context, event -> MobclickAgent.onEvent(context, event) }
                setThrowableHandler { context, throwable -> MobclickAgent.reportError(context, throwable) }
                setLogger { it.plant(LogDelegate()) }
                // A List is written with its runtime class as the declared type, while every other
                // value uses Gson's plain toJson.
                setStringifier { any ->
                    if (any is List<*>) {
                        gson.toJson(any, TypeToken.get(any.javaClass).type)
                    } else {
                        gson.toJson(any)
                    }
                }
                setParser { s, clazz -> gson.fromJson(s, clazz) }
            }
        }

        // This runs in every process, and the check below then stops non-main processes from doing
        // the rest.
        super.onCreate()

        if (!isMainProcess()) return

        // 阿里路由框架
        ARouter.init(this)

        RePlugin.App.onCreate()

        // Installs the fragment library's global settings once, with debug output off.
        val mLocationClient = me.yokeyword.fragmentation.Fragmentation.builder()
        mLocationClient.debug(false)
        mLocationClient.install()

        // The probe SDK's set-up (its config keys start with R.string.app_shortname).
        ProbeApi.setup(this, false)

        // 替换Glide
        Glide.get(this).registry.replace(
            GlideUrl::class.java,
            InputStream::class.java, UrlLoaderFactory()
        )
        // Runs after the routing, plugin and image set-up, and only in the main process.
        hideHiddenApiWarning()
        com.billy.android.loading.Gloading.debug(false)
        // Sets LoadingStatusRenderer as the default renderer for loading-status views.
        com.billy.android.loading.Gloading.initDefault(LoadingStatusRenderer())

        // 监听初始化友盟的事件
        ExtensionsUtils.registerLocalBroadcast("event_init_umeng") {
            CoroutineHelpers.launchOnMain {
                // The app key comes from resources. The string template turns the channel into
                // text, so a null channel is passed as "null".
                UMConfigure.init(
                    this@ApplicationEx, getString(R.string.umeng_appkey),
                    "${ChannelReader.getChannel()}", UMConfigure.DEVICE_TYPE_PHONE, null
                )
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

                // The crash reporter is installed only after analytics have been initialized,
                // inside the same main-thread block.
                CrashReporter.install(this@ApplicationEx)
            }
        }
        // This GlobalScope coroutine is not tied to any lifecycle. It refreshes the H5 ad URL,
        // then runs AppInitializer, then records startTime, strictly in that order.
        GlobalScope.launch(Dispatchers.IO) {
            AppResource.refreshH5AdUrl3()

            //初始化
            AppInitializer.init(this@ApplicationEx)

            startTime = System.currentTimeMillis()

            // Ten seconds after startTime is set, it clears the removed-ad table, preloads the
            // "demo3" plugin and computes the risk multiplier, in that order.
            ExtensionsUtils.postDelayed(null, 10_000) {
                RemovedAdDb.clearData()

                RePlugin.preload("demo3")

                Thread()
                NoCheatManager.computeRiskMultiplier()
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        RePlugin.App.onLowMemory()
        // Low memory drops the whole in-memory image cache after the plugin host has been
        // notified.
        GlideManager.get(this).clearMemory()
    }

    @IgnoreException
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        RePlugin.App.onTrimMemory(level)
        // Exceptions from the image-cache cleanup are caught here, so they never escape the
        // callback.
        runCatching {
            // TRIM_MEMORY_UI_HIDDEN clears the memory cache entirely. Any other level, such as
            // TRIM_MEMORY_RUNNING_LOW, is passed to trimMemory unchanged.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                GlideManager.get(this).clearMemory()
            } else {
                GlideManager.get(this).trimMemory(level)
            }
        }
    }
}
