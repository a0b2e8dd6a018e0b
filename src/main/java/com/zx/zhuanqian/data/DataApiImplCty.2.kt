package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.coroutine.NetworkUtils
import app.download.AppLogger
import app.download.ToastUtils
import app.mine.fragment.MineFragment
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Each endpoint below follows the same flow: build the params, stop early when offline, mirror to
 * the test screen if the filter matches, log at a high debug level, then POST the JSON. On each
 * handled path the callback gets one result, posted to the main thread.
 */
object DataApiImplCty {

    @JvmField
    val Cache: Cache
    @JvmField
    val checkGoldUrl = getBaseUrl() + "checkgold"
    /**
     * 按 type 与 content_id 请求 checkgold 接口
     */
    fun checkGold (authToken : String, type : Int, contentId : Long, callback : (checkgold: BaseParam<GoldCoins>) -> Unit)
    {
        // Extra fields must be added before params.toString(). Fields added afterwards would be
        // left out of both the logged and the sent body.
        var params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("type", type)
        params.addProperty("content_id", contentId)
        // contextSign and contextReal are the same serialized JSON. contextSign goes to the test
        // screen and the log, and contextReal is the body that is sent.
        val contextSign = params.toString()
        val contextReal = params.toString()

        // Offline calls never reach OkHttp. The caller still gets the code 500 error response,
        // delivered on the main thread like a real reply.
        if (!NetworkUtils.isNetworkAvailable())
        {
            // The toast shows only when more than 10000 ms have passed since the last offline
            // attempt. With attempts at 0, 5000 and 12000 ms, the later two stay silent, because
            // the gaps are 5000 and 7000.
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val baseRsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            // This is stamped after the check, on every offline attempt including silent ones. So
            // retries spaced under 10 s apart keep the toast from reappearing.
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // Requests whose URL contains the test server's filter are mirrored to the test screen
        val isFake = !ServerTestActivty.getTestUrl().isNullOrEmpty() && checkGoldUrl.contains(ServerTestActivty.getTestUrl().toString())
        // The filter is matched as a substring of the full URL. One filter can therefore select
        // several endpoints at once.
        if (isFake)
        {
            ServerTestActivty.setRequestUrl(checkGoldUrl)
            ServerTestActivty.setRequestSign(contextSign)
            ServerTestActivty.setRequestReal(contextReal)
            // Clearing the response stops the test screen from showing the previous request's
            // reply while this call is in flight.
            ServerTestActivty.setResponse(null)
        }
        // Only level 13 and above logs. Each request writes a timestamp line, the URL and the
        // request body to AppLogger under "log".
        if (MineFragment.getDebugLevel() > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", checkGoldUrl+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(checkGoldUrl).post(requestBody).build()
        // newBuilder keeps httpClient's connection pool and dispatcher but sets all three timeouts
        // to 15 s for this call. enqueue returns at once, and the result arrives on an OkHttp
        // worker thread. Because CacheInterceptor is a network interceptor, its rewritten headers
        // are what Cache stores.
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CheckGoldHttpPostCallback(checkGoldUrl, isFake, callback))
    }
    /**
     * Bridges OkHttp's Callback to the caller's lambda. isFake is captured when the call is
     * enqueued, so changing the test filter mid-flight does not redirect this response.
     */
    private class CheckGoldHttpPostCallback internal constructor(requestUrl : String, isFake: Boolean, callback : (checkgold: BaseParam<GoldCoins>) -> Unit) : Callback
    {
        var requestUrl : String = ""
        var isFake = false
        private var callback : ((checkgold: BaseParam<GoldCoins>) -> Unit) = {}
        init
        {
            this.requestUrl = requestUrl
            this.isFake = isFake
            this.callback = callback
        }
        // Connection errors, timeouts and cancellation land here. They get the same error response
        // as the offline path, so callers handle one failure shape.
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        override fun onResponse(call: Call, response: Response) {
            // Only 2xx status codes are parsed. Any other status gets the error response, and its
            // body is not read.
            if (response.isSuccessful)
            {
                // A response body can be read only once. The string is kept and reused for the
                // log, the test screen and parsing.
                val contextSign = response.body!!.string()
                if (MineFragment.getDebugLevel() > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                // The raw reply is published before parsing, so the test screen shows it even when
                // parsing fails.
                if (isFake)
                {
                    ServerTestActivty.setResponse(contextSign)
                }
                try {
                    // The anonymous TypeToken keeps the GoldCoins type argument at runtime. A
                    // plain class literal would lose it, and the payload would not be built as
                    // GoldCoins.
                    val rsp = getGson().fromJson<BaseParam<GoldCoins>>(contextSign, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : IOException)
                {
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : JsonSyntaxException)
                {
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    @JvmField
    val exchangeListUrl = getBaseUrl() + "exchange"
    /**
     * 金币兑换人民币
     */
    fun channgeGoldToRmb (authToken : String, callback : (channgegold: BaseParam<GoldCoins>) -> Unit)
    {
        // The exchange request carries only the base params, with no extra fields.
        var params = NewsApiImpl.getBaseParams(authToken)
        val contextSign = params.toString()
        val contextReal = params.toString()

        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val baseRsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // Same mirroring rule as in checkGold, applied to exchangeListUrl.
        val isFake = !ServerTestActivty.getTestUrl().isNullOrEmpty() && exchangeListUrl.contains(ServerTestActivty.getTestUrl().toString())
        if (isFake)
        {
            ServerTestActivty.setRequestUrl(exchangeListUrl)
            ServerTestActivty.setRequestSign(contextSign)
            ServerTestActivty.setRequestReal(contextReal)
            ServerTestActivty.setResponse(null)
        }
        if (MineFragment.getDebugLevel() > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", exchangeListUrl+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(exchangeListUrl).post(requestBody).build()
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(ChannGoldToRmbHttpPostCallback(exchangeListUrl, isFake, callback))
    }
    private class ChannGoldToRmbHttpPostCallback internal constructor(requestUrl : String, isFake: Boolean, callback : (channgegold: BaseParam<GoldCoins>) -> Unit) : Callback
    {
        var requestUrl : String = ""
        var isFake = false
        private var callback : ((channgegold: BaseParam<GoldCoins>) -> Unit) = {}
        init
        {
            this.requestUrl = requestUrl
            this.isFake = isFake
            this.callback = callback
        }
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                val contextSign = response.body!!.string()
                if (MineFragment.getDebugLevel() > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    ServerTestActivty.setResponse(contextSign)
                }
                try {
                    val rsp = getGson().fromJson<BaseParam<GoldCoins>>(contextSign, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : IOException)
                {
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : JsonSyntaxException)
                {
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    @JvmField
    val tljPrivilege = NewsApiImpl.getBaseUrl () + "taoliji/shopwithdrawprivilege"
    /**
     * 查询淘礼金权限
     */
    fun checkTljPrivilege (authToken : String?, callback : (checktljprivilege: BaseParam<TljPrivilegeItem>) -> Unit)
    {
        // authToken is nullable here, unlike in checkGold, and is passed to getBaseParams
        // unchanged.
        var params = NewsApiImpl.getBaseParams(authToken)
        val contextSign = params.toString()
        val contextReal = params.toString()

        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val baseRsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        val isFake = !ServerTestActivty.getTestUrl().isNullOrEmpty() && tljPrivilege.contains(ServerTestActivty.getTestUrl().toString())
        if (isFake)
        {
            ServerTestActivty.setRequestUrl(tljPrivilege)
            ServerTestActivty.setRequestSign(contextSign)
            ServerTestActivty.setRequestReal(contextReal)
            ServerTestActivty.setResponse(null)
        }
        if (MineFragment.getDebugLevel() > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", tljPrivilege+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(tljPrivilege).post(requestBody).build()
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CheckTljPrivilegeHttpPostCallback(tljPrivilege, isFake, callback))
    }
    private class CheckTljPrivilegeHttpPostCallback internal constructor(requestUrl : String, isFake: Boolean, callback : (checktljprivilege: BaseParam<TljPrivilegeItem>) -> Unit) : Callback
    {
        var requestUrl : String = ""
        var isFake = false
        private var callback : ((checktljprivilege: BaseParam<TljPrivilegeItem>) -> Unit) = {}
        init
        {
            this.requestUrl = requestUrl
            this.isFake = isFake
            this.callback = callback
        }
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                val contextSign = response.body!!.string()
                if (MineFragment.getDebugLevel() > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    ServerTestActivty.setResponse(contextSign)
                }
                try {
                    val rsp = getGson().fromJson<BaseParam<TljPrivilegeItem>>(contextSign, object : TypeToken<BaseParam<TljPrivilegeItem>>() {}.type)
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : IOException)
                {
                    val rsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : JsonSyntaxException)
                {
                    val rsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                val rsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    @JvmField
    val checkTaobaoAuth = NewsApiImpl.getBaseUrl () + "user/auth"
    /**
     * 查询淘宝授权状态
     */
    fun checkTaobaoAuth (code : String?, callback : (checktaobaoauth: BaseParam<TljCheckAuthItem>) -> Unit)
    {
        // The auth code goes in the slot where the other endpoints pass the auth token.
        var params = NewsApiImpl.getBaseParams(code)
        val contextSign = params.toString()
        val contextReal = params.toString()

        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val baseRsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        val isFake = !ServerTestActivty.getTestUrl().isNullOrEmpty() && checkTaobaoAuth.contains(ServerTestActivty.getTestUrl().toString())
        if (isFake)
        {
            ServerTestActivty.setRequestUrl(checkTaobaoAuth)
            ServerTestActivty.setRequestSign(contextSign)
            ServerTestActivty.setRequestReal(contextReal)
            ServerTestActivty.setResponse(null)
        }
        if (MineFragment.getDebugLevel() > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", checkTaobaoAuth+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(checkTaobaoAuth).post(requestBody).build()
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CheckTaobaoAuthHttpPostCallback(checkTaobaoAuth, isFake, callback))
    }
    private class CheckTaobaoAuthHttpPostCallback internal constructor(requestUrl : String, isFake: Boolean, callback : (checktaobaoauth: BaseParam<TljCheckAuthItem>) -> Unit) : Callback
    {
        var requestUrl : String = ""
        var isFake = false
        private var callback : ((checktaobaoauth: BaseParam<TljCheckAuthItem>) -> Unit) = {}
        init
        {
            this.requestUrl = requestUrl
            this.isFake = isFake
            this.callback = callback
        }
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                val contextSign = response.body!!.string()
                if (MineFragment.getDebugLevel() > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    ServerTestActivty.setResponse(contextSign)
                }
                try {
                    val rsp = getGson().fromJson<BaseParam<TljCheckAuthItem>>(contextSign, object : TypeToken<BaseParam<TljCheckAuthItem>>() {}.type)
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : IOException)
                {
                    val rsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : JsonSyntaxException)
                {
                    val rsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                val rsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    @JvmField
    val tljExchange = NewsApiImpl.getBaseUrl () + "taoliji/exchangelijin"
    /**
     * 兑换淘礼金
     */
    fun exchangeTljMoney (authToken : String?, lijinApplyId : String?, callback : (exchangetljmoney: BaseParam<TljExchangeItem>) -> Unit)
    {
        var params = NewsApiImpl.getBaseParams(authToken)
        // lijinApplyId is sent under the key "goodsId".
        params.addProperty("goodsId", lijinApplyId)
        val contextSign = params.toString()
        val contextReal = params.toString()

        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val baseRsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        val isFake = !ServerTestActivty.getTestUrl().isNullOrEmpty() && tljExchange.contains(ServerTestActivty.getTestUrl().toString())
        if (isFake)
        {
            ServerTestActivty.setRequestUrl(tljExchange)
            ServerTestActivty.setRequestSign(contextSign)
            ServerTestActivty.setRequestReal(contextReal)
            ServerTestActivty.setResponse(null)
        }
        if (MineFragment.getDebugLevel() > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", tljExchange+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(tljExchange).post(requestBody).build()
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(ExchangeTljMoneyHttpPostCallback(tljExchange, isFake, callback))
    }
    private class ExchangeTljMoneyHttpPostCallback internal constructor(requestUrl : String, isFake: Boolean, callback : (exchangetljmoney: BaseParam<TljExchangeItem>) -> Unit) : Callback
    {
        var requestUrl : String = ""
        var isFake = false
        private var callback : ((exchangetljmoney: BaseParam<TljExchangeItem>) -> Unit) = {}
        init
        {
            this.requestUrl = requestUrl
            this.isFake = isFake
            this.callback = callback
        }
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                val contextSign = response.body!!.string()
                if (MineFragment.getDebugLevel() > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    ServerTestActivty.setResponse(contextSign)
                }
                try {
                    val rsp = getGson().fromJson<BaseParam<TljExchangeItem>>(contextSign, object : TypeToken<BaseParam<TljExchangeItem>>() {}.type)
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : IOException)
                {
                    val rsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : JsonSyntaxException)
                {
                    val rsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                val rsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    @JvmField
    val allads = NewsApiImpl.getBaseUrl () + "gold/allads"
    /**
     * 完成点击任务
     */
    fun completeClickTask (authToken : String?, ad_id : Long, gold : Long, callback : (completetask: BaseParam<GoldCoins>) -> Unit)
    {
        var params = NewsApiImpl.getBaseParams(authToken)
        // ad_id and gold are sent as numbers under these snake_case keys.
        params.addProperty("ad_id", ad_id)
        params.addProperty("gold", gold)
        val contextSign = params.toString()
        val contextReal = params.toString()

        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val baseRsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        val isFake = !ServerTestActivty.getTestUrl().isNullOrEmpty() && allads.contains(ServerTestActivty.getTestUrl().toString())
        if (isFake)
        {
            ServerTestActivty.setRequestUrl(allads)
            ServerTestActivty.setRequestSign(contextSign)
            ServerTestActivty.setRequestReal(contextReal)
            ServerTestActivty.setResponse(null)
        }
        if (MineFragment.getDebugLevel() > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", allads+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(allads).post(requestBody).build()
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CompleteClickTaskHttpPostCallback(allads, isFake, callback))
    }
    private class CompleteClickTaskHttpPostCallback internal constructor(requestUrl : String, isFake: Boolean, callback : (completetask: BaseParam<GoldCoins>) -> Unit) : Callback
    {
        var requestUrl : String = ""
        var isFake = false
        private var callback : ((completetask: BaseParam<GoldCoins>) -> Unit) = {}
        init
        {
            this.requestUrl = requestUrl
            this.isFake = isFake
            this.callback = callback
        }
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                val contextSign = response.body!!.string()
                if (MineFragment.getDebugLevel() > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    ServerTestActivty.setResponse(contextSign)
                }
                try {
                    val rsp = getGson().fromJson<BaseParam<GoldCoins>>(contextSign, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : IOException)
                {
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : JsonSyntaxException)
                {
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    /**
     * 构造 code 为 500 的错误响应，并转换为所需的响应类型
     */
    inline fun <reified TResponse> createErrorBaseRsp() : TResponse {
        // Serializing a BaseParam<Any> and parsing it back lets one error body become any
        // BaseParam<T>. For BaseParam<GoldCoins>, the 500 code and the message carry over, and the
        // null last argument stays null. Callers must cope with that null.
        val json = getGson().toJson(BaseParam<Any>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type)
        // TypeToken<TResponse> needs the concrete type at runtime. That is why the function is
        // inline with a reified parameter, and why each call site states the type it expects.
        return getGson().fromJson(json, object : TypeToken<TResponse>() {}.type)
    }

    fun <TResponse> doCallbackInMainLoop(baseRsp : TResponse, callBack : (TResponse) -> Unit) {
        // Each call posts through a new Handler on the main looper. The callback runs later on the
        // main thread even when this is called from the main thread, as in the offline branch. So
        // it never runs inside the method that started the request.
        Handler(Looper.getMainLooper()).post { callBack(baseRsp) }
    }

    /**
     * Rewrites caching headers on responses as they come from the network, before the cache sees
     * them.
     */
    class CacheInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // The request is forwarded unchanged. Only the response headers are altered.
            val response = chain.proceed(chain.request())
            return response.newBuilder()
                    .removeHeader("pragma")
                    .header("Cache-Control", "max-age=15")
                    .header("Cache-Control", "max-stale=15")
                    .build()
        }
    }


}
