/*
 * Wraps the Alibaba Baichuan trade and login SDK behind a stateless object. openGoodsDetail and
 * openTaobaoUrl each build show parameters for opening the native Taobao client, plus taoke
 * parameters that carry the pid and, when one is given, the taoke appkey. Both then hand these to
 * AlibcTrade, using the top activity from ActivityStackManager. Trade results reach the caller
 * through private callback classes: the detail path drops them, while the URL path maps them to a
 * Boolean. requireLogin returns true at once when the SDK already reports a login; otherwise it
 * shows the SDK login page and reports that result as a Boolean.
 */
package app.download

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import com.zx.common.utils.isNull
import java.util.LinkedHashMap

/**
 * 阿里百川 SDK 工具
 * - 打开淘宝商品详情页
 * - 打开淘宝链接
 * - 淘宝用户登录
 */
object AlbcUtils {

    // ── 商品详情 ──────────────────────────────────────────────────

    /**
     * 打开商品详情页
     * @param goodsId     商品 ID，为空时不处理
     * @param taokeAppkey 淘客 appkey，非空时写入 extraParams
     * @param pid         推广位
     */
    @IgnoreException
    fun openGoodsDetail(
        goodsId: String?,
        taokeAppkey: String?,
        pid: String?
    ) {
        // A null or empty ID returns before any SDK object is built, so nothing is opened.
        if (goodsId.isNullOrEmpty()) return
        val showParams = AlibcShowParams().apply {
            openType = OpenType.Native
            clientType = "taobao"
            backUrl = "alisdk://"
            // If the native client cannot open, this path jumps to download, whereas openTaobaoUrl
            // falls back to H5.
            nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD
        }
        val taoKeParams = AlibcTaokeParams("", "", "").apply {
            this.pid = pid
            if (!taokeAppkey.isNullOrEmpty()) {
                // extraParams may be unset on a freshly built AlibcTaokeParams, so a map is
                // created before the appkey is put; an empty appkey leaves extraParams untouched.
                if (extraParams.isNull()) extraParams = LinkedHashMap()
                extraParams.put("taokeAppkey", taokeAppkey)
            }
        }
        // Passed as an empty map, so no tracking keys are sent.
        val trackerParams = hashMapOf<String, String>()

        val page = AlibcDetailPage(goodsId)

        // Uses the "detail" biz code; EmptyTradeCallback ignores both success and failure, so
        // callers get no feedback.
        AlibcTrade.openByBizCode(
            ActivityStackManager.getTopActivity(), page, null,
            WebViewClient(), WebChromeClient(),
            "detail", showParams, taoKeParams,
            trackerParams, EmptyTradeCallback()
        )
    }

    // ── 淘宝链接 ──────────────────────────────────────────────────

    /**
     * 打开淘宝链接
     *
     * @param webview     用于打开链接的 WebView
     * @param taobaoUrl   淘宝链接
     * @param callback    回调：true=授权/优惠券成功，false=失败
     */
    @IgnoreException
    fun openTaobaoUrl(
        webview: WebView?,
        taobaoUrl: String?,
        taokeAppkey: String?,
        pid: String?,
        callback: (success: Boolean) -> Unit
    ) {
        val showParams = AlibcShowParams().apply {
            openType = OpenType.Native
            clientType = "taobao"
            backUrl = "alisdk://"
            // When native opening fails, the link falls back to the H5 page inside the given
            // WebView.
            nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpH5
        }
        val taoKeParams = AlibcTaokeParams("", "", "").apply {
            this.pid = pid
            if (!taokeAppkey.isNullOrEmpty()) {
                if (extraParams.isNull()) extraParams = LinkedHashMap()
                extraParams.put("taokeAppkey", taokeAppkey)
            }
        }
        // The url is also handed to the callback so that a failure report can include it.
        AlibcTrade.openByUrl(
            ActivityStackManager.getTopActivity(), "",
            taobaoUrl, webview, WebViewClient(), WebChromeClient(),
            showParams, taoKeParams,
            hashMapOf(), TaokeTradeCallback(callback, taobaoUrl)
        )
    }

    // ── 淘宝登录 ──────────────────────────────────────────────────

    /**
     * 判断用户是否已登录淘宝（调百川 SDK）
     */
    fun isLoggedIn(): Boolean =
        AlibcLogin.getInstance().isLogin

    /**
     * 要求登录（未登录弹淘宝登录页），回调返回是否已登录/登录成功
     */
    fun requireLogin(callback: (success: Boolean) -> Unit) {
        val login = AlibcLogin.getInstance()
        // When already logged in, the callback fires synchronously with true and no login page is
        // shown.
        if (login.isLogin) {
            callback(true)
            return
        }
        login.showLogin(LoginCallback(callback))
    }

    // ── 登录回调 ──────────────────────────────────────────────────

    private class LoginCallback(
        private val action: (Boolean) -> Unit
    ) : com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback {
        /**
         * Any success code maps to true; data and extra are discarded.
         */
        override fun onSuccess(code: Int, data: String?, extra: String?) = action(true)
        override fun onFailure(code: Int, msg: String?) = action(false)
    }
    private class EmptyTradeCallback : AlibcTradeCallback {
        override fun onTradeSuccess(result: AlibcTradeResult?) {}
        override fun onFailure(code: Int, msg: String?) {}
    }

    /**
     * Forwards the trade outcome to the caller of openTaobaoUrl as true or false.
     */
    private class TaokeTradeCallback(
        private val callback: (Boolean) -> Unit,
        private val url: String?
    ) : AlibcTradeCallback {
        override fun onTradeSuccess(result: AlibcTradeResult?) {
            callback(true)
        }

        override fun onFailure(code: Int, msg: String?) {
            // The failure code, message and original url go into the exception text passed to
            // Mock.mock before the caller receives false.
            Mock.mock(RuntimeException("淘宝授权/优惠券失败 code:$code msg:$msg url:$url"))
            callback(false)
        }
    }
}
