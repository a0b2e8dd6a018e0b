/*
 * Sets up a WebView in one pass: general settings first, then a chrome client that reports load
 * progress, then a web client that turns page start, finish and error events into StateListener
 * calls and routes link clicks. The companion build creates a configurator and configures the
 * view. Because the web client reads urlInterceptor on every navigation, an interceptor set after
 * configure still takes effect. When no interceptor is set, URLs beginning with "http" load in the
 * same view and any other scheme is handed to the top activity as an ACTION_VIEW intent.
 */
package app.jsbridge

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import f.x.b.e.listener.StateListener
import com.zx.common.utils.ActivityStackManager

/**
 * WebClient 配置器，集中管理 WebViewClient / WebChromeClient / WebViewSettings 的构建与挂接
 *
 * 实现说明：
 * - 使用 `ProgressChromeClient` 汇报进度；`WebViewClient` 管理生命周期与错误
 * - `urlInterceptor` 允许外部自定义 URL 拦截逻辑，返回 true 表示已处理
 */
class WebClientConfigurator private constructor() {
    /** URL 拦截回调：返回 true 表示外部已处理，WebView或系统不再继续处理 */
    var urlInterceptor: ((WebView, String) -> Boolean)? = null

    /**
     * 配置入口：一次性应用设置、ChromeClient、WebClient
     */
    fun configure(view: WebView, listener: StateListener?) {
        // Settings are applied before the clients are attached, and each call replaces whatever
        // client the view already had.
        applySettings(view)
        setChromeClient(view, listener)
        setWebClient(view, listener)
    }

    /**
     * 应用 WebView 核心设置
     */
    fun applySettings(view: WebView) {
        WebViewSettings.apply(view)
    }

    /**
     * 设置 WebChromeClient（进度汇报等）
     */
    fun setChromeClient(view: WebView, listener: StateListener?) {
        view.webChromeClient = ProgressChromeClient(listener)
    }

    /**
     * 设置 WebViewClient（生命周期、错误、URL 拦截）
     */
    fun setWebClient(view: WebView, listener: StateListener?) {
        // The anonymous client reads the configurator's urlInterceptor property on each call
        // rather than a copy taken here.
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Finish enables the listener, start resets it and a resource error disables it,
                // so the last of these events decides the state.
                listener?.setEnabled(true)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                listener?.reset()
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                listener?.setEnabled(false)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError) {
                // Every SSL error cancels the load, so the page does not continue on an invalid
                // certificate.
                handler?.cancel()
            }

            /**
             * URL 拦截与协议分发，支持外部自定义
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Without an interceptor every URL counts as handled and true is returned; with
                // one, its result is returned as it stands.
                if (urlInterceptor == null) {
                    // 默认策略：http/https 加载；其他协议由系统处理
                    if (url.startsWith("http")) {
                        // The prefix test matches both http and https, and also any other text
                        // that begins with "http".
                        view.loadUrl(url)
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // NEW_TASK lets the intent start from any context, and SINGLE_TOP
                            // reuses the target if it is already on top.
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            // If there is no top activity or nothing can handle the scheme, the
                            // exception is swallowed and the URL still counts as handled.
                            ActivityStackManager.getTopActivity()!!.startActivity(intent)
                        } catch (_: Exception) {
                        }
                    }
                    // 已被处理
                    return true
                }
                // 交由外部拦截器决定
                return urlInterceptor!!.invoke(view, url)
            }
        }
    }

    /**
     * 进度汇报实现
     */
    class ProgressChromeClient(private val listener: StateListener?) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // WebView reports progress as an integer from 0 to 100, and it is passed on unscaled
            // as a float.
            listener?.setProgress(newProgress.toFloat())
        }
    }

    companion object Builder {
        /**
         * 快捷方法：新建配置器并应用配置
         */
        fun build(webView: WebView, listener: StateListener?): WebClientConfigurator {
            val result = WebClientConfigurator()
            result.configure(webView, listener)
            return result
        }
    }
}
