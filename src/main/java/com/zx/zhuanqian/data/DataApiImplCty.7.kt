package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import app.coroutine.NetworkUtils
import app.download.AppLogger
import app.download.ToastUtils
import app.mine.fragment.MineFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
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

object DataApiImplCty {

    /**
     * Computed once when the object is initialized, so it keeps the baseUrl value of that moment.
     */
    @JvmField
    val bindAccountUrl = baseUrl + "bindaccount"

    @JvmField
    val Cache: Cache

    /**
     * Must be assigned before any request method runs, because every callback path parses through
     * it. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // header() replaces any earlier value of the same name, so the second call wins and
            // the response leaves here with Cache-Control: max-stale=15 only.
            return chain.proceed(chain.request()).newBuilder()
                .removeHeader("pragma")
                .header("Cache-Control", "max-age=15")
                .header("Cache-Control", "max-stale=15")
                .build()
        }
    }

    /**
     * Subclassing TypeToken keeps the full generic argument at runtime, so Gson builds the list
     * elements as WithdrawListItem instead of generic maps.
     */
    class WithdrawListHttpPostType : TypeToken<BaseParam<ArrayList<WithdrawListItem>>>()
    /**
     * Posts the base params to withdrawListUrl and answers on the main thread. The answer is a
     * synthesized 500 result when offline or when the call fails, and the parsed body otherwise.
     */
    fun getWithdrawList(
        authToken: String,
        callback: (
            BaseParam<ArrayList<WithdrawListItem>>

        ) -> Unit

    ) {
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        val httpUrl = withdrawListUrl
        val param = requestParams.toString()
        /**
         * Offline requests never reach the network. The caller still receives a code 500 result,
         * so UI error handling follows a single path.
         */
        if (!NetworkUtils.isNetworkAvailable()) {
            // The toast is throttled because invalidNetTime is refreshed on every offline call, so
            // it shows only after 10 s with no offline attempt. After a quiet spell, calls at 0 s,
            // 4 s and 12 s toast only at 0 s, since 12 − 4 = 8 is still under 10.
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToastDefault("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            // The JSON round trip turns the untyped BaseParam with null data into the caller's
            // BaseParam type without an unchecked cast.
            val requestIsInvalid: BaseParam<ArrayList<WithdrawListItem>> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                WithdrawListHttpPostType().type
            )

            // Posting instead of calling directly delivers the offline result on the main thread,
            // the same as the network path, and only after this method has returned.
            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.getFilterUrl()
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.getFilterUrl().toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.setRequestUrl(httpUrl)
            ServerTestActivty.setRequestParams(param)
            ServerTestActivty.setRequestJson(param)
            // Clears the previous response so the test screen does not show a stale body while
            // this call is in flight.
            ServerTestActivty.setResponse(null)
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.getLevel() > 12) {
            // Logs a timestamp line, the URL and the request JSON. The response is appended in
            // onResponse under the same level check.
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        /**
         * The body is the base-params JSON as a string, plus any properties added above.
         */
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        /**
         * newBuilder() shares the base client's connection pool and dispatcher. It only adds 15 s
         * timeouts, the shared Cache and the header-rewriting interceptor for this call.
         */
        val client = httpclient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        client.newCall(req)
            .enqueue(object : Callback {
                // Runs on an OkHttp worker thread for connection errors and timeouts. An HTTP
                // error status reaches onResponse instead, and its body is parsed like any other.
                override fun onFailure(call: Call, e: IOException) {
                    val failRsp: BaseParam<ArrayList<WithdrawListItem>> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        WithdrawListHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                // Also runs on a worker thread. string() reads the body once and closes it, and a
                // missing body becomes an empty string.
                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string().orEmpty()
                    // testUrl is captured when the request is built, so only responses to requests
                    // that were mirrored are written to the test screen.
                    if (testUrl) {
                        ServerTestActivty.setResponse(json)
                    }
                    if (MineFragment.getLevel() > 12) {
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    // Parsing happens off the main thread, and only the finished object is handed
                    // to the main looper.
                    val rsp: BaseParam<ArrayList<WithdrawListItem>> = gson.fromJson(json, WithdrawListHttpPostType().type)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }
    class OpenBoxHttpPostType : TypeToken<BaseParam<BoxState>>()
    /**
     * Follows the same flow as getWithdrawList against openBoxUrl, sending only the base params.
     * The reply is parsed as BaseParam<BoxState>.
     */
    fun openBox(
        authToken: String,
        callback: (
            BaseParam<BoxState>

        ) -> Unit

    ) {
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        val httpUrl = openBoxUrl
        val param = requestParams.toString()
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToastDefault("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            val requestIsInvalid: BaseParam<BoxState> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                OpenBoxHttpPostType().type
            )

            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.getFilterUrl()
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.getFilterUrl().toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.setRequestUrl(httpUrl)
            ServerTestActivty.setRequestParams(param)
            ServerTestActivty.setRequestJson(param)
            ServerTestActivty.setResponse(null)
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.getLevel() > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        val client = httpclient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        client.newCall(req)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val failRsp: BaseParam<BoxState> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        OpenBoxHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.setResponse(json)
                    }
                    if (MineFragment.getLevel() > 12) {
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<BoxState> = gson.fromJson(json, OpenBoxHttpPostType().type)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }
    class SearchTljTeamHttpPostType : TypeToken<BaseParam<TljTeamInfoItem>>()
    /**
     * Built from NewsApiImpl.baseUrl plus the taoliji/ segment, once at object initialization.
     */
    @JvmField
    val tljTeamSearch = NewsApiImpl.baseUrl+"taoliji/"+"teamsearch"
    /**
     * authToken may be null here and is passed through to getBaseParams unchanged. name goes under
     * "user_name", and page is added as a JSON number.
     */
    fun searchTljTeam(
        authToken: String?,
        name: String,
        page:Int,
        callback: (
            BaseParam<TljTeamInfoItem>

        ) -> Unit

    ) {
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        requestParams.addProperty( "user_name",name)
        requestParams.addProperty("page",page)
        val httpUrl = tljTeamSearch
        val param = requestParams.toString()
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToastDefault("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            val requestIsInvalid: BaseParam<TljTeamInfoItem> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                SearchTljTeamHttpPostType().type
            )

            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.getFilterUrl()
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.getFilterUrl().toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.setRequestUrl(httpUrl)
            ServerTestActivty.setRequestParams(param)
            ServerTestActivty.setRequestJson(param)
            ServerTestActivty.setResponse(null)
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.getLevel() > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        val client = httpclient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        client.newCall(req)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val failRsp: BaseParam<TljTeamInfoItem> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        SearchTljTeamHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.setResponse(json)
                    }
                    if (MineFragment.getLevel() > 12) {
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<TljTeamInfoItem> = gson.fromJson(json, SearchTljTeamHttpPostType().type)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }

    class BindAccountHttpPostType : TypeToken<BaseParam<PayAccountData>>()

    /**
     * Posts type "1" as a JSON string, together with account and account_name, to bindAccountUrl.
     * The reply is parsed as BaseParam<PayAccountData>.
     */
    fun setAliPayAccountInfo(
        authToken: String,
        aliPayRealName: String,
        aliPayAccount: String,
        callback: (
            BaseParam<PayAccountData>
        ) -> Unit
    ) {
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        requestParams.addProperty("type", "1")
        requestParams.addProperty("account", aliPayAccount)
        requestParams.addProperty("account_name", aliPayRealName)
        val httpUrl = bindAccountUrl
        val param = requestParams.toString()
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToastDefault("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            val requestIsInvalid: BaseParam<PayAccountData> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
            BindAccountHttpPostType().type
            )


            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.getFilterUrl()
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.getFilterUrl().toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.setRequestUrl(httpUrl)
            ServerTestActivty.setRequestParams(param)
            ServerTestActivty.setRequestJson(param)
            ServerTestActivty.setResponse(null)
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.getLevel() > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        val client = httpclient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        client.newCall(req)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val failRsp: BaseParam<PayAccountData> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        BindAccountHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.setResponse(json)
                    }
                    if (MineFragment.getLevel() > 12) {
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<PayAccountData> = gson.fromJson(json, BindAccountHttpPostType().type)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }

    /**
     * Like bindAccountUrl, each of these URLs is fixed when the object is initialized.
     */
    @JvmField
    val withdrawListUrl = baseUrl + "withdrawlist"
    @JvmField
    val openBoxUrl = baseUrl + "openbox"
    class SmallvideoGoldHttpPostType : TypeToken<BaseParam<GoldCoins>>()
    @JvmField
    val smallvideoyUrl = baseUrl + "smallvideo"
    /**
     * gold is sent as a JSON number under "gold" to smallvideoyUrl. The reply is parsed as
     * BaseParam<GoldCoins>.
     */
    fun smallvideoGold(
        authToken: String,
        gold: Int,
        callback: (
            BaseParam<GoldCoins>

        ) -> Unit

    ) {
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        requestParams.addProperty("gold",gold)
        val httpUrl = smallvideoyUrl
        val param = requestParams.toString()
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToastDefault("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            val requestIsInvalid: BaseParam<GoldCoins> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                SmallvideoGoldHttpPostType().type
            )

            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.getFilterUrl()
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.getFilterUrl().toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.setRequestUrl(httpUrl)
            ServerTestActivty.setRequestParams(param)
            ServerTestActivty.setRequestJson(param)
            ServerTestActivty.setResponse(null)
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.getLevel() > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        val client = httpclient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        client.newCall(req)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val failRsp: BaseParam<GoldCoins> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        SmallvideoGoldHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.setResponse(json)
                    }
                    if (MineFragment.getLevel() > 12) {
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<GoldCoins> = gson.fromJson(json, SmallvideoGoldHttpPostType().type)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }


    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var unionid: String


    /**
     * Inline with a reified parameter, so the TypeToken captures the caller's full type. For
     * example, toJson<List<Foo>>(items) serializes with List<Foo> rather than the erased runtime
     * class.
     */
    inline fun <reified TRequest> toJson(baseReq: TRequest): String {
        val jsonType = object : TypeToken<TRequest>() {}.type
        val reqParams = gson.toJson(
            baseReq,
            jsonType
        )
        return reqParams
    }
}
