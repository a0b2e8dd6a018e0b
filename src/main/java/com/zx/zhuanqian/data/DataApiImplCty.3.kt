package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import app.download.AppLogger
import app.download.ToastUtils
import app.mine.fragment.MineFragment
import app.coroutine.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import news.iface.models.AppTaskRow
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Every endpoint below follows one pattern. It builds the JSON body from base params and fails
 * fast when offline. It records the exchange for the server test screen when the URL matches its
 * debug parameter, and optionally logs. It then posts asynchronously and reports a single
 * BaseParam through the callback.
 */
object DataApiImplCty {

    /**
     * The reified type lets the TypeToken keep the full generic type, such as
     * BaseParam<ArrayList<GoldListItem>>. With an erased type, Gson would fill the nested data
     * with maps instead of the declared classes.
     */
    inline fun <reified TResponse> fromJson(json: String): TResponse {
        val jsonType = object : TypeToken<TResponse>() {}.type
        // gson is lateinit, so it must be assigned before the first call here, or the access
        // throws UninitializedPropertyAccessException.
        return gson.fromJson(json, jsonType)
    }

    fun getAppTaskRows(
        authToken: String,
        success: (List<AppTaskRow>?) -> Unit
    ) {
        // The token is not used. success is always called with null, synchronously on the caller's
        // thread.
        success(null)
    }

    @JvmField
    val settingsUrl = "${getBaseUrl()}getsetting"
    fun getGlobalSettings(
            callback: (BaseParam<SettingsData>) -> Unit
    ) {
        // Base params are built with an empty token here, while the other endpoints pass the
        // caller's token.
        val params = NewsApiImpl.getBaseParams("")
        val m = settingsUrl
        val content = params.toString()
        if (!NetworkUtils.isInternetConnected()) {
            // The toast is throttled to gaps of more than 10 000 ms since the last offline
            // failure. Because invalidNetTime is reset on every offline call, after a toast at 0
            // s, calls at 6 s and 12 s stay silent, since each gap from the previous offline call
            // is under 10 s.
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            // Offline failures carry code 500 and null data, the same shape as the network
            // failures below, so callers can treat both alike.
            val error = fromJson<BaseParam<SettingsData>>(gson.toJson(BaseParam<SettingsData>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<SettingsData>>() {}.type))
            // Posting to the main looper makes the offline callback asynchronous and main-thread.
            // The network callbacks below run on an OkHttp worker thread, so callers that touch
            // views have to handle both cases.
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Captured once before sending, so onFailure and onResponse record into ServerTestActivty
        // by the decision made at send time, even if the debug parameter changes while the call is
        // in flight.
        var isDebugParameter = false
        // The debug parameter matches by substring of the full URL, so one short value can select
        // several endpoints.
        if (!ServerTestActivty.getDebugParameter().isNullOrEmpty() &&
            m.contains(ServerTestActivty.getDebugParameter().toString())
        ) isDebugParameter = true
        // These fields are shared statics, so matching requests in flight at the same time
        // overwrite each other's entries.
        if (isDebugParameter) {
            ServerTestActivty.url = m
            ServerTestActivty.content = content
            ServerTestActivty.responseCode = content
            ServerTestActivty.responseResult = null
        }
        // Logging runs only when MineFragment.getInt() is above 12. It writes the timestamp, the
        // URL and the full request body as separate entries.
        if (MineFragment.getInt() > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)
        // newBuilder shares the connection pool and dispatcher of httpClient while replacing the
        // timeouts and cache and adding the interceptor. Connect, write and read may each take up
        // to 15 s.
        val client2 = httpClient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        val request = Request.Builder()
            .url(m)
            .post(body)
            .build()
        // enqueue returns at once, and exactly one of the two callbacks below runs later on an
        // OkHttp thread.
        val call = client2.newCall(request)
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseResult = "-1"
                            // The debug content is the message followed by the stack trace, or the
                            // stack trace alone when the exception has no message.
                            ServerTestActivty.responseContent = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        // The exception message becomes the error text, and the fallback applies
                        // only when the message is null.
                        val error = fromJson<BaseParam<SettingsData>>(gson.toJson(BaseParam<SettingsData>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<SettingsData>>() {}.type))
                        callback(error);
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Redirects that reach here, responses without a body and non-2xx statuses
                        // all go to onFailure with the HTTP reason phrase. That phrase can be
                        // empty, because HTTP/2 carries none, and the callback then gets an empty
                        // message rather than the fallback text.
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            onFailure(call, IOException(response.message))
                            return
                        }
                        // string() reads the whole body into memory and closes it, so it can be
                        // called only once per response.
                        val content = response.body!!.string()
                        if (MineFragment.getInt() > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        // Logging comes before parsing, so the raw body is already written even if
                        // parsing throws.
                        val getNewCtxRsp = fromJson<BaseParam<SettingsData>>(content)
                        if (isDebugParameter) {
                            // responseCode receives the HTTP status, while responseResult receives
                            // the code field from the parsed body.
                            ServerTestActivty.responseCode = response.code.toString()
                            ServerTestActivty.responseResult = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseContent = content
                        }
                        callback(getNewCtxRsp)
                    }
                }
        )
    }

    @JvmField
    val getGoldUrl = "${getBaseUrl()}getgold"
    /**
     * Adds type and content_id to the base params. The rest of the flow matches getGlobalSettings.
     */
    fun getGold(authToken: String, type: Int, content_id: Long, callback: (BaseParam<GoldCoins>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("type", type)
        params.addProperty("content_id", content_id)
        val m = getGoldUrl
        val content = params.toString()
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        var isDebugParameter = false
        if (!ServerTestActivty.getDebugParameter().isNullOrEmpty() &&
            m.contains(ServerTestActivty.getDebugParameter().toString())
        ) isDebugParameter = true
        if (isDebugParameter) {
            ServerTestActivty.url = m
            ServerTestActivty.content = content
            ServerTestActivty.responseCode = content
            ServerTestActivty.responseResult = null
        }
        if (MineFragment.getInt() > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        val client2 = httpClient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        val request = Request.Builder()
            .url(m)
            .post(body)
            .build()
        val call = client2.newCall(request)
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseResult = "-1"
                            ServerTestActivty.responseContent = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
                        callback(error);
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            onFailure(call, IOException(response.message))
                            return
                        }
                        val content = response.body!!.string()
                        if (MineFragment.getInt() > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        val getNewCtxRsp = fromJson<BaseParam<GoldCoins>>(content)
                        if (isDebugParameter) {
                            ServerTestActivty.responseCode = response.code.toString()
                            ServerTestActivty.responseResult = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseContent = content
                        }
                        callback(getNewCtxRsp)
                    }
                }
        )
    }

    @JvmField
    val excitationUrl = "${getBaseUrl()}excitation"
    /**
     * Sends the amount under "gold". The rest of the flow matches getGlobalSettings.
     */
    fun excitationGold(authToken: String, gold: Int, callback: (BaseParam<GoldCoins>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("gold", gold)
        val m = excitationUrl
        val content = params.toString()
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        var isDebugParameter = false
        if (!ServerTestActivty.getDebugParameter().isNullOrEmpty() &&
            m.contains(ServerTestActivty.getDebugParameter().toString())
        ) isDebugParameter = true
        if (isDebugParameter) {
            ServerTestActivty.url = m
            ServerTestActivty.content = content
            ServerTestActivty.responseCode = content
            ServerTestActivty.responseResult = null
        }
        if (MineFragment.getInt() > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        val client2 = httpClient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        val request = Request.Builder()
            .url(m)
            .post(body)
            .build()
        val call = client2.newCall(request)
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseResult = "-1"
                            ServerTestActivty.responseContent = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
                        callback(error);
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            onFailure(call, IOException(response.message))
                            return
                        }
                        val content = response.body!!.string()
                        if (MineFragment.getInt() > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        val getNewCtxRsp = fromJson<BaseParam<GoldCoins>>(content)
                        if (isDebugParameter) {
                            ServerTestActivty.responseCode = response.code.toString()
                            ServerTestActivty.responseResult = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseContent = content
                        }
                        callback(getNewCtxRsp)
                    }
                }
        )
    }

    @JvmField
    val getBoxStateUrl = "${getBaseUrl()}getboxstatus"
    /**
     * Sends only the base params built from the token.
     */
    fun getBoxState(authToken: String, callback: (BaseParam<BoxState>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        val m = getBoxStateUrl
        val content = params.toString()
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val error = fromJson<BaseParam<BoxState>>(gson.toJson(BaseParam<BoxState>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<BoxState>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        var isDebugParameter = false
        if (!ServerTestActivty.getDebugParameter().isNullOrEmpty() &&
            m.contains(ServerTestActivty.getDebugParameter().toString())
        ) isDebugParameter = true
        if (isDebugParameter) {
            ServerTestActivty.url = m
            ServerTestActivty.content = content
            ServerTestActivty.responseCode = content
            ServerTestActivty.responseResult = null
        }
        if (MineFragment.getInt() > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        val client2 = httpClient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        val request = Request.Builder()
            .url(m)
            .post(body)
            .build()
        val call = client2.newCall(request)
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseResult = "-1"
                            ServerTestActivty.responseContent = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        val error = fromJson<BaseParam<BoxState>>(gson.toJson(BaseParam<BoxState>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<BoxState>>() {}.type))
                        callback(error);
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            onFailure(call, IOException(response.message))
                            return
                        }
                        val content = response.body!!.string()
                        if (MineFragment.getInt() > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        val getNewCtxRsp = fromJson<BaseParam<BoxState>>(content)
                        if (isDebugParameter) {
                            ServerTestActivty.responseCode = response.code.toString()
                            ServerTestActivty.responseResult = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseContent = content
                        }
                        callback(getNewCtxRsp)
                    }
                }
        )
    }

    @JvmField
    val goldListUrl = "${getBaseUrl()}goldlist"
    /**
     * page is sent as given, with no range check here.
     */
    fun getGoldList(authToken: String, page: Int, callback: (BaseParam<ArrayList<GoldListItem>>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("page", page)
        val m = goldListUrl
        val content = params.toString()
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        var isDebugParameter = false
        if (!ServerTestActivty.getDebugParameter().isNullOrEmpty() &&
            m.contains(ServerTestActivty.getDebugParameter().toString())
        ) isDebugParameter = true
        if (isDebugParameter) {
            ServerTestActivty.url = m
            ServerTestActivty.content = content
            ServerTestActivty.responseCode = content
            ServerTestActivty.responseResult = null
        }
        if (MineFragment.getInt() > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        val client2 = httpClient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        val request = Request.Builder()
            .url(m)
            .post(body)
            .build()
        val call = client2.newCall(request)
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseResult = "-1"
                            ServerTestActivty.responseContent = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
                        callback(error);
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            onFailure(call, IOException(response.message))
                            return
                        }
                        val content = response.body!!.string()
                        if (MineFragment.getInt() > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        val getNewCtxRsp = fromJson<BaseParam<ArrayList<GoldListItem>>>(content)
                        if (isDebugParameter) {
                            ServerTestActivty.responseCode = response.code.toString()
                            ServerTestActivty.responseResult = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseContent = content
                        }
                        callback(getNewCtxRsp)
                    }
                }
        )
    }
    @JvmField
    val cashListUrl = "${getBaseUrl()}cashlist"
    /**
     * Parses into the same GoldListItem list type as getGoldList.
     */
    fun getCashList(authToken: String, page: Int, callback: (BaseParam<ArrayList<GoldListItem>>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("page", page)
        val m = cashListUrl
        val content = params.toString()
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        var isDebugParameter = false
        if (!ServerTestActivty.getDebugParameter().isNullOrEmpty() &&
            m.contains(ServerTestActivty.getDebugParameter().toString())
        ) isDebugParameter = true
        if (isDebugParameter) {
            ServerTestActivty.url = m
            ServerTestActivty.content = content
            ServerTestActivty.responseCode = content
            ServerTestActivty.responseResult = null
        }
        if (MineFragment.getInt() > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        val client2 = httpClient.newBuilder()
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .build()
        val request = Request.Builder()
            .url(m)
            .post(body)
            .build()
        val call = client2.newCall(request)
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseResult = "-1"
                            ServerTestActivty.responseContent = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
                        callback(error);
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            onFailure(call, IOException(response.message))
                            return
                        }
                        val content = response.body!!.string()
                        if (MineFragment.getInt() > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        val getNewCtxRsp = fromJson<BaseParam<ArrayList<GoldListItem>>>(content)
                        if (isDebugParameter) {
                            ServerTestActivty.responseCode = response.code.toString()
                            ServerTestActivty.responseResult = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseContent = content
                        }
                        callback(getNewCtxRsp)
                    }
                }
        )
    }
    /**
     * Both must be assigned before any request. Every parse reads gson, and every client build
     * reads Cache.
     */
    lateinit var gson: Gson
    lateinit var Cache: Cache
    /**
     * Installed as a network interceptor, so it rewrites responses as they come off the network,
     * before the cache stores them. Responses served from the cache do not pass through it.
     */
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalResponse = chain.proceed(chain.request())
            return originalResponse.newBuilder()
                .removeHeader("pragma")
                .header("Cache-Control", "max-age=15")
                .header("Cache-Control", "max-stale=15")
                .build()
        }
    }
}
