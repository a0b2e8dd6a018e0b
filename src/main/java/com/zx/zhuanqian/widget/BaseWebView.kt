/*
 * A WebView subclass that sets up its settings, routes page events to a load-state listener and to
 * extra clients, and hands non-web links and downloads to other apps. Its internal client loads
 * http links in place and opens other schemes through ACTION_VIEW. It also posts main-frame errors
 * on an event bus and cancels SSL errors and HTTP auth challenges. Clients installed later through
 * setWebViewClient are wrapped, so clients registered with addViewClient still receive
 * page-finished and resource-load calls. Load start, progress, finish and failure drive the
 * StateListener, and scroll changes go to an optional listener.
 */
package com.zx.zhuanqian.widget

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.abase.view.weight.LoadWeb
import com.zx.common.widget.CommonWebView

import com.jeremyliao.liveeventbus.LiveEventBus as EventBus

import f.x.a.download.downloadApk

import f.x.b.e.listener.StateListener

class BaseWebView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonWebView(context!!, attrs, defStyleAttr) {
    /**
     * Gets reset on page start, setProgress from the chrome client, and setEnabled(true) on finish
     * or setEnabled(false) on a main-frame error.
     */
    private var loadCompleteListener: StateListener? = null
    private var scrollChangedListener: ScrollChangedListener? = null
    /**
     * When set, this callback decides every url navigation, and its result is returned to the
     * WebView. When it is null, handleUrl decides non-empty urls.
     */
    var shouldOverrideUrlLoading: ((WebView?, String?) -> Boolean)? = null
    /**
     * Filled by addViewClient and read on every page finish and resource load, so a client added
     * at any time receives the later calls.
     */
    private val addedClients = ArrayList<WebViewClient>()

    /** Adds a client that also gets the page-finished and resource-load calls. */
    fun addViewClient(client: WebViewClient) {
        addedClients.add(client)
    }

    /**
     * A page that sets its own client (WebClientConfigurator) keeps it; the added clients still get
     * the page-finished and resource-load calls beside it.
     */
    override fun setWebViewClient(client: WebViewClient) {
        // The identity check installs the internal client as it is, because it already forwards to
        // addedClients. Any other client is wrapped: it keeps its own behavior, and the added
        // clients are called after it. Callbacks the wrapper does not override, such as HTTP auth
        // requests, get WebViewClient defaults rather than the given client.
        super.setWebViewClient(if (client === webViewClient) client else object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = client.onPageStarted(view, url, favicon)
            override fun onPageFinished(view: WebView?, url: String?) {
                client.onPageFinished(view, url)
                addedClients.forEach { it.onPageFinished(view, url) }
            }
            override fun onLoadResource(view: WebView?, url: String?) {
                client.onLoadResource(view, url)
                addedClients.forEach { it.onLoadResource(view, url) }
            }
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) = client.shouldOverrideUrlLoading(view, url)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) = client.shouldOverrideUrlLoading(view, request)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) =
                client.onReceivedError(view, request, error)
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) =
                client.onReceivedSslError(view, handler, error)
        })
    }

    fun setLoadCompleteListener(listener: StateListener) {
        loadCompleteListener = listener
    }

    fun setScrollChangedListener(listener: ScrollChangedListener) {
        scrollChangedListener = listener
    }

    private fun setJavascriptEnabled() {
        with(settings) {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = true
            setAppCacheEnabled(true)
            setDatabaseEnabled(true)
            setDomStorageEnabled(true)
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired
            // one, and only goes to the network otherwise.
            this.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            setSupportZoom(false)
            builtInZoomControls = false
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            layoutAlgorithm=WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources under the platform's compatibility rules;
            // this setting exists only from Lollipop on.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    fun updateLayerType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(LAYER_TYPE_HARDWARE, null)
        } else {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Declared above the init block so it is already set when init installs it, because Kotlin
     * runs property initializers and init blocks in source order.
     */
    private var webViewClient: WebViewClient = object : WebViewClient() {

        // http(s) links load in place, other schemes are handed to the system
        private fun handleUrl(view: WebView?, url: String): Boolean {
            // Any url beginning with "http" matches, which covers both http and https. Returning
            // true in every branch stops the WebView from loading the url itself, so http links
            // load here through loadUrl.
            if (url.startsWith("http")) {
                view?.loadUrl(url)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        // NEW_TASK is needed when the view's context is not an Activity. If no app
                        // handles the url, startActivity throws, and that exception is ignored.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    this@BaseWebView.context.startActivity(intent)
                } catch (_: Exception) {
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loadCompleteListener?.setEnabled(true)
            addedClients.forEach { it.onPageFinished(view, url) }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            addedClients.forEach { it.onLoadResource(view, url) }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loadCompleteListener?.reset()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Subresource failures are ignored. A null request also returns here, because the
            // check compares against true.
            if (request?.isForMainFrame != true) return
            // Posts an empty string under LoadWeb.LOADERROE so that observers of that key can
            // react to the failed page.
            EventBus.get(LoadWeb.LOADERROE, String::class.java).post("")
            loadCompleteListener?.setEnabled(false)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return when {
                // If a callback is set, it decides every url; without one, a non-empty url goes to
                // handleUrl.
                !url.isNullOrEmpty() && this@BaseWebView.shouldOverrideUrlLoading == null -> {
                    handleUrl(view, url)
                }
                else -> this@BaseWebView.shouldOverrideUrlLoading!!.invoke(view, url)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // The request form is turned into text and then follows the same rule as the string
            // form above.
            val url = request?.url.toString()
            return when {
                url.isNotEmpty() && this@BaseWebView.shouldOverrideUrlLoading == null -> {
                    handleUrl(view, url)
                }
                else -> this@BaseWebView.shouldOverrideUrlLoading!!.invoke(view, url)
            }
        }

        // The deprecated error form has an empty body, so only the main-frame check above reacts
        // to load errors.
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {

        }


        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            // Every HTTP auth challenge is declined, so pages that need one do not load.
            handler?.cancel()
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // cancel aborts the load on any certificate error instead of proceeding.
            handler?.cancel()
        }
    }

    private class DownloadStartListener(private val context: Context?) : DownloadListener {
        override fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            // Urls ending in .apk go to downloadApk. Other downloads open in whichever app handles
            // ACTION_VIEW for the url, and nothing happens when the context is null.
            if (url!!.endsWith(".apk")) {
                downloadApk(url)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    if (context != null) {
                        context.startActivity(intent)
                    }
                } catch (_: Exception) {

                }
            }
        }
    }

    /**
     * Progress from 0 to 100 is passed on as a float. The client is installed once in init, so
     * assigning this property afterwards does not change the WebView's chrome client.
     */
    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            loadCompleteListener?.setProgress(newProgress.toFloat())
        }
    }

    init {
        // Settings are applied first. The internal client then goes through setWebViewClient,
        // which installs it unwrapped because it is the same object.
        setJavascriptEnabled()
        setBackgroundColor(Color.WHITE)
        isFocusableInTouchMode = true
        isFocusable = true
        setWebViewClient(webViewClient)
        webChromeClient = this.chromeClient
        setDownloadListener(DownloadStartListener(context))
    }

    override fun destroy() {
        // The view is detached from its parent and emptied before super.destroy. Each block
        // catches its own errors, so super.destroy still runs when cleanup throws.
        try {
            (parent as? ViewGroup)?.removeView(this)
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()
        } catch (_: Exception) {

        }
        try {
            super.destroy()
        } catch (_: Exception) {

        }
    }

    /**
     * Widened to public. Every scroll change is forwarded to the listener after the base handling.
     */
    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangedListener?.onScrollChanged2(l, t, oldl, oldt)
    }

    /**
     * Receives the new and old horizontal and vertical scroll offsets from onScrollChanged.
     */
    interface ScrollChangedListener {
        fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int)
    }

}
