/*
 * Enables JavaScript, DOM storage, database storage, file access and an app cache in the context's
 * cache directory, and fits pages to the screen in a single-column layout. Loading uses
 * LOAD_NO_CACHE.
 */
package app.jsbridge

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * WebView 基础设置辅助，统一启用/调优各类开关
 *
 * 说明：
 * - 启用 JS、DOM Storage、Cache、UseWideViewPort 等常用配置
 * - 提供布局算法与图片自动加载等优化项
 */
object WebViewSettings {
    /**
     * 应用通用设置到目标 WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun apply(webView: WebView) {
        val settings: WebSettings = webView.settings
        // 启用 JS 与本地存储
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        val appCachePath = webView.context.cacheDir.absolutePath
        // 启用数据库与应用缓存
        settings.setAppCachePath(appCachePath)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        settings.setUseWideViewPort(true) // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true)
        settings.setDatabaseEnabled(true)
        settings.setLoadWithOverviewMode(true)
        settings.loadsImagesAutomatically = true

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // LOAD_NO_CACHE always fetches from the network and ignores the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }
}
