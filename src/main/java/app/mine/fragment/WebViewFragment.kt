/*
 * Shows a web page in a fragment, choosing the shopping or task URL from the "index" argument and
 * loading it only once DataApi.userId is nonzero. init runs at most once per instance, guarded by
 * loaded: it attaches the JavaScript bridge, configures the WebView client, loads the URL and
 * registers the refresh broadcast and event-bus listeners. Most view accesses look up the WebView,
 * title, progress bar or back button by ID with safe calls, so they do nothing when the view is
 * null. PageFinishedClient sets pageLoaded, and the conditional reload and login callbacks wait
 * for both loaded and pageLoaded.
 */
package app.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import app.events.EventNames
import app.jsbridge.WebBridge
import app.jsbridge.WebClientConfigurator
import f.x.b.e.listener.StateListener
import app.ui.fragment.BaseFragment2
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.createCallbackNoParams
import com.zx.common.utils.registerLocalBroadcast
import com.zx.common.utils.getStringFromContext
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.widget.BaseWebView

class WebViewFragment : BaseFragment2(), StateListener {

    /**
     * 优先关闭浏览历史，若无历史，则关闭对应的页面
     */
    override fun onBackPressed(): Boolean {
        val webview: BaseWebView? = view?.findViewById(R.id.webview) as BaseWebView?
        if (webview?.canGoBack() == true) {
            (view?.findViewById(R.id.webview) as BaseWebView?)?.goBack()
            // Returning true tells the caller the back press was consumed.
            return true
        }
        return super.onBackPressed()
    }


    override fun onActivityCreated2(savedInstanceState: Bundle?) {
        super.onActivityCreated2(savedInstanceState)
        // init may run both here and in onViewCreated; the loaded flag turns the later call into a
        // no-op.
        if (DataApi.userId != 0L) {
            init()
        }
    }

    /**
     * The Float is truncated, so a progress of 42.9 shows as 42.
     */
    override fun setProgress(progress: Float) {
        (view?.findViewById(R.id.progressBar) as ProgressBar?)?.progress = progress.toInt()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.zx.mj.zxrd.R.layout.fragment_webview, container, false)
    }

    override fun onDestroy() {
        (view?.findViewById(R.id.webview) as BaseWebView?)?.destroy()
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        // With no cached base info, that is fetched first and RefreshAccountAction then requests
        // account info; otherwise account info is requested directly and its result is discarded.
        if (DataApi.userBaseInfo == null) {
            DataApi.getUserBaseInfo(false, this.createCallbackNoParams(RefreshAccountAction))
        } else {
            DataApi.getUserAccountInfo(NoOpCallback)
        }

        // Without a host activity or intent, the JavaScript call below is skipped.
        val intent = activity?.intent?:return
        val from = intent.getStringExtra("from")
        // This calls the page's daySign function on every resume while the intent still carries
        // one of these extras.
        if (from == "cash" || from == "push") {
            (view?.findViewById(R.id.webview) as BaseWebView?)?.loadUrl("javascript:daySign()")
        }
    }

    /**
     * This starts as the task URL and is replaced in onViewCreated; init may append authentication
     * parameters to it before loading.
     */
    var url: String? = taskUrl

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabIndex = MainActivity.tabIndex.shoppingTabIndex()
        // Only an "index" argument equal to the shopping tab index selects the shopping page. A
        // missing argument or any other value selects the task page and title.
        url = if (tabIndex == arguments?.get("index")) {
            (view.findViewById(R.id.content_title) as TextView?)?.text = getString(com.zx.mj.zxrd.R.string.shopping_title)
            shoppingUrl
        } else {
            (view.findViewById(R.id.content_title) as TextView?)?.text = getString(com.zx.mj.zxrd.R.string.task_title)
            taskUrl
        }


        // 设置多一层判断，UserId不为空时才执行Init
        if (DataApi.userId != 0L) {
            init()
        } else {
            // While no user ID is known, init waits for the initTaskWebview broadcast and runs
            // only if the ID is nonzero by then.
            this.registerLocalBroadcast(EventNames.initTaskWebview) {
                if (DataApi.userId != 0L) {
                    init()
                }
            }
        }
    }

    fun onRefresh() {
        // init registers a handler for this broadcast, which either reloads unconditionally or
        // reloads only once the page is ready.
        ExtensionsUtils.sendLocalBroadcast(this, EventNames.refreshTaskWebview)
    }

    /**
     * Hides the progress bar whatever value is passed; reset makes it visible again.
     */
    override fun setEnabled(enable: Boolean) {
        (view?.findViewById(R.id.progressBar) as ProgressBar?)?.visibility = View.GONE

    }

    override fun reset() {
        (view?.findViewById(R.id.progressBar) as ProgressBar?)?.visibility = View.VISIBLE
    }


    /**
     * Synchronization plus setting loaded before any other work keeps init to a single run across
     * lifecycle and broadcast callers.
     */
    @Synchronized
    @IgnoreException
    internal fun init() {
        if (loaded) {
            return
        }
        loaded = true
        //相应参数开启
        (view?.findViewById(R.id.webview) as BaseWebView?)?.updateLayerType()
        (view?.findViewById(R.id.webview) as BaseWebView?)?.addJavascriptInterface(WebBridge(activity!!), WebBridge.interfaceName)

        WebClientConfigurator.build((view?.findViewById(R.id.webview) as BaseWebView?)!!, this)
        // A URL ending in "authtoken=" is completed, e.g. "...?authtoken=" becomes
        // "...?authtoken=<token>&company_id=...&apply_channel=...&version=...". Such a page
        // reloads on every refresh; other URLs reload only after loaded and pageLoaded are both
        // true.
        if (!url.isNullOrEmpty() && url!!.endsWith("authtoken=")) {
            url += "${DataApi.appAuthToken}&company_id=${getString(com.zx.mj.zxrd.R.string.company_id)}&apply_channel=${getString(com.zx.mj.zxrd.R.string.applay_channel)}&version=${ActivityStackManager.instance.versionCode}"
            (view?.findViewById(R.id.webview) as BaseWebView?)?.loadUrl(url)
            this.registerLocalBroadcast(EventNames.refreshTaskWebview, ReloadWebViewAction(this))
        } else {
            (view?.findViewById(R.id.webview) as BaseWebView?)?.loadUrl(url)
            this.registerLocalBroadcast(EventNames.refreshTaskWebview, ReloadWhenReadyAction(this))
        }

        (view?.findViewById(R.id.webview) as BaseWebView?)?.addViewClient(PageFinishedClient(this))

        // The observer is bound to this fragment's lifecycle, so events stop arriving once the
        // fragment is destroyed.
        EventBus.get(EventNames.refreshWebview, Boolean::class.javaObjectType).observe(this, CallbackObserver(LoginStateCallback(this)))

        (view?.findViewById(R.id.back) as ImageView?)?.setOnClickListener(BackClickListener(this))
    }

    /**
     * Null and false are ignored; true calls the page's getJobCenterList only after init has run
     * and the main page has finished loading.
     */
    class LoginStateCallback(private val page: WebViewFragment) : (Boolean?) -> Unit {
        override fun invoke(loginState: Boolean?) {
            if (loginState == null) {
                return
            }
            if (loginState && page.loaded && page.pageLoaded) {
                (page.view?.findViewById(R.id.webview) as BaseWebView?)?.loadUrl("javascript:getJobCenterList()")
            }
        }
    }

    class PageFinishedClient(private val page: WebViewFragment) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (!url.isNullOrEmpty()) {
                if (!page.url.isNullOrEmpty()) {
                    // Substring matching lets a finished URL with extra text around the fragment's
                    // url still count; pageLoaded is never reset to false.
                    if (url.contains(page.url.toString())) {
                        page.pageLoaded = true
                    }
                }
            }
            super.onPageFinished(view, url)
        }
    }

    /**
     * The button only walks back through the WebView history; with no history, the click does
     * nothing.
     */
    class BackClickListener(private val page: WebViewFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val webview: BaseWebView? = page.view?.findViewById(R.id.webview) as BaseWebView?
            if (webview?.canGoBack() == true) {
                (page.view?.findViewById(R.id.webview) as BaseWebView?)?.goBack()
            }
        }
    }

    var pageLoaded = false
    var loaded = false

    /**
     * Reloads whatever the loading state; used for authenticated URLs.
     */
    class ReloadWebViewAction(private val page: WebViewFragment) : () -> Unit {
        override fun invoke() {
            (page.view?.findViewById(R.id.webview) as BaseWebView?)?.reload()
        }
    }

    class ReloadWhenReadyAction(private val page: WebViewFragment) : () -> Unit {
        override fun invoke() {
            if (page.loaded && page.pageLoaded) {
                (page.view?.findViewById(R.id.webview) as BaseWebView?)?.reload()
            }
        }
    }

    /**
     * Runs after base info is fetched, then requests account info and discards its Boolean result.
     */
    object RefreshAccountAction : () -> Unit {
        override fun invoke() {
            DataApi.getUserAccountInfo(NoOpBooleanCallback)
        }

        object NoOpBooleanCallback : (Boolean) -> Unit {
            override fun invoke(result: Boolean) {}
        }

    }

    object NoOpCallback : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {}
    }

    companion object {

        /**
         * These getters read the string resources again on every access instead of caching them.
         */
        val shoppingUrl: String get() = getStringFromContext(com.zx.mj.zxrd.R.string.shopping_url)
        val taskUrl: String get() = getStringFromContext(com.zx.mj.zxrd.R.string.task_url)

    }

    override fun onDestroyView() {
        (view?.findViewById(R.id.webview) as BaseWebView?)?.destroy()
        super.onDestroyView()

    }
}
