/*
 * Checks the screens that show web pages, with a server user signed in. Each test builds an
 * activity with a url extra, reads the WebView's last loaded url through its shadow and takes the
 * interface registered as "jnsdk". It then calls WebBridge methods directly, as a page would, and
 * reads the started intents through nextStarted. The task tab is the exception: it is opened
 * logged out, and the login happens while the main screen is paused.
 */
package com.zx.zhuanqian.ui.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.jsbridge.WebBridge
import app.mine.fragment.WebViewFragment
import com.alibaba.fastjson.JSONObject
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.serverModeLoggedOut
import com.zx.zhuanqian.data.until
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.useApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The web pages in server mode: the page each screen loads, and the "jnsdk" bridge the pages call. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same url goes to every screen, so each check compares it exactly.
     */
    private val page = "http://127.0.0.1:18080/content/jump?page=task"

    /**
     * Ten rounds give one second of looper time, with real sleeps so answers from other threads
     * can post.
     */
    private fun idle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun login(openId: String) {
        useApp(app)
        serverModeLoggedOut(app)
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX(openId, "token", "", it) })
    }

    /**
     * Takes the next started intent off the queue; `!!` fails if nothing was started or the intent
     * has no component.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity.component!!.className

    @Test
    fun webPageBridgeRoutesReachTheirScreens() {
        login("web-user")
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", page).putExtra("name", "常见问题")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertEquals("常见问题", activity.title_content.text.toString())

        // The bridge object registered under "jnsdk", called directly instead of from page script.
        val bridge = shadowOf(web).getJavascriptInterface("jnsdk") as WebBridge
        bridge.gotoJump("app://CashRecord")
        assertEquals(WalletActivity::class.java.name, nextStarted())
        bridge.gotoJump("app://WithdrawActivity")
        assertEquals(WithdrawActivity::class.java.name, nextStarted())
        // The AuthToken field of the JSON from getBaseReq must equal DataApi's current token.
        assertEquals(DataApi.appAuthToken, JSONObject.parseObject(bridge.getBaseReq()).getString("AuthToken"))

        // a share sheet the page sent without a link shares nothing, and the next share may start
        bridge.shareH5Page("", "标题", "说明", "")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.view0).performClick()
        bridge.shareWithWechat()
        // This toast is the sign that the second share was started.
        assertEquals("请稍候...", ShadowToast.getTextOfLatestToast())

        // a package the page offers is downloaded into the app's own folder and handed to the installer
        shadowOf(web).downloadListener.onDownloadStart("http://127.0.0.1:18080/content/jump?app=1&f=.apk", "", "", "", 0)
        var install: Intent? = null
        idleUntil {
            // Takes started intents off the queue until it is empty and keeps the first one with a
            // MIME type, the installer intent; `install ?:` keeps it across rounds once found.
            install = install ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.type != null }
            install != null
        }
        // The package must be handed over as a content uri under the app's file provider cache
        // path.
        assertTrue(install!!.data.toString().startsWith("content://com.zx.zhuanqian.fileprovider/cache/"))
        bridge.closeWeb()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherPagesLoadTheirUrlWithTheBridge() {
        login("web-pages-user")
        val share = Robolectric.buildActivity(ShareUrlActivity::class.java,
            Intent(app, ShareUrlActivity::class.java).putExtra("url", page).putExtra("title", "分享")).setup().get()
        val shareWeb = share.findViewById<WebView>(R.id.web_view)
        assertEquals(page, shadowOf(shareWeb).lastLoadedUrl)
        assertTrue(shadowOf(shareWeb).getJavascriptInterface("jnsdk") is WebBridge)

        val plain = Robolectric.buildActivity(NoTitleWebviewActivity::class.java,
            Intent(app, NoTitleWebviewActivity::class.java).putExtra("url", page)).setup().get()
        // This screen's WebView has no id to look up, so it is read as the content view's first
        // child.
        val plainWeb = (plain.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as WebView
        assertEquals(page, shadowOf(plainWeb).lastLoadedUrl)

        val qr = Robolectric.buildActivity(QRActivity::class.java).setup().get()
        // A QR bitmap drawn into the image view.
        assertNotNull((qr.findViewById<ImageView>(R.id.qr_code).drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun taskTabMadeLoggedOutLoadsTheTaskPageWithTheTokenOfTheLoginThatFollows() {
        serverModeLoggedOut(app)
        // beforeTap runs after the main screen is set up and before the tab tap: main is paused,
        // LoginActivity completes a WeChat login and main resumes, so the tab's page is built
        // after the login.
        val tab = openMainTab(MainActivity.rewardPageIndex, ::idle) { main ->
            main.pause()
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            val wechat = login.findViewById<View>(R.id.login_wetch)
            // until waits for the click listener before the tap, since a tap before then does
            // nothing.
            until("the WeChat button") { wechat.hasOnClickListeners() }
            wechat.performClick()
            until("the login") { login.isFinishing }
            main.resume()
            idle()
        } as WebViewFragment
        val web = tab.requireView().findViewById<WebView>(R.id.webview)
        // The token is appended as an authtoken parameter; startsWith allows further parameters
        // after it.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(page + "&authtoken=" + DataApi.appAuthToken))
        assertTrue(shadowOf(web).getJavascriptInterface("jnsdk") is WebBridge)
    }

    @Test
    fun serverTestPageShowsTheLastRequestAndResponse() {
        login("server-test-user")
        // urlKey "getsetting" picks the request the page makes and shows.
        val test = Robolectric.buildActivity(ServerTestActivty::class.java,
            Intent(app, ServerTestActivty::class.java).putExtra("urlKey", "getsetting")).setup().get()
        idle()
        assertTrue(test.findViewById<TextView>(R.id.server_test_request_url).text.endsWith("getsetting"))
        // responseRaw is static, so it can be read without the activity; it holds the raw answer,
        // which contains a "code" field.
        assertTrue(ServerTestActivty.responseRaw!!.contains("\"code\""))
    }
}
