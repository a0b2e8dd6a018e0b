package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.mine.fragment.DebugConfig
import app.download.AppLogger
import app.download.ToastUtils
import app.coroutine.NetworkUtils
import app.common.core.coroutine.withIoContextOrScope
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

// This file shows one part of DataApiImplCty: the requests that update video status,
// withdraw money and check or fetch gold, plus the shared HTTP post helper.
// Members it uses that are declared in the other parts:
// private val httpClient: OkHttpClient
// private var invalidNetTime: Long
// private val baseUrl: String
// val gson: Gson
// class GoldCoins
object DataApiImplCty {

    // Rewrites the cache headers of network responses so they may be reused for 15 seconds
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(chain.request()).newBuilder().removeHeader("pragma")
                .header("Cache-Control", "max-age=15").header("Cache-Control", "max-stale=15").build()
        }
    }

    fun updateShortVideoStatus(authToken: String?, id: String) {
        val p = NewsApiImpl.getBaseParams(authToken)
        p.addProperty("id", id)
        // The result of this request is discarded, but the offline check, logging and cache setup
        // still run.
        val callBack: (BaseParam<Any?>) -> Unit = { }
        val url = updateVideoStatus
        val key = p.toString()
        if (!NetworkUtils.isNetworkAvailable()) {
            // The toast shows only if the last offline failure was more than 10 s ago, and every
            // offline failure restarts that window. For failures at 0 s, 5 s and 12 s, the toast
            // appears only at 0 s, because 12 − 5 = 7 s.
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val rep: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
            // The Gson round trip produces a new BaseParam with the same code 500, message, count
            // 0 and null data.
            val repJson = gson.toJson(rep, object : TypeToken<BaseParam<Any?>>() {}.type)
            val cb = gson.fromJson<BaseParam<Any?>>(repJson, object : TypeToken<BaseParam<Any?>>() {}.type)
            Handler(Looper.getMainLooper()).post { callBack(cb) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Requests whose url contains the filter set on the server test screen are recorded there
        val isSaveRaw = !ServerTestActivty.requestUrl.isNullOrEmpty() &&
            url.contains(ServerTestActivty.requestUrl.toString())
        if (isSaveRaw) {
            // The filter is replaced with the full url of the matching request, and the same body
            // is stored as both raw and secret.
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = key
            ServerTestActivty.requestSecret = key
            ServerTestActivty.key = null
        }
        if (DebugConfig.logLevel > 12) {
            val date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))
            AppLogger.writeLog("log", "\n$date\n")
            AppLogger.writeLog("log", "$url\n")
            AppLogger.writeLog("log", "$key\n")
        }
        val body: RequestBody = key.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(url).post(body).build()
        // Each request gets a client derived from httpClient with 15 s timeouts and the response
        // cache. OkHttp's newBuilder shares the original client's connection pool and dispatcher.
        val call: Call = httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor()).build().newCall(request)
        // OkHttp runs these callbacks on its own thread, so every result is posted to the main
        // looper before the callback runs.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val rsp: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callBack(rsp) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once. A missing body gives null text, and Gson returns
                // null for it, so the callback can receive null instead of a BaseParam.
                val text = response.body?.string()
                val rsp = gson.fromJson<BaseParam<Any?>>(text, object : TypeToken<BaseParam<Any?>>() {}.type)
                Handler(Looper.getMainLooper()).post { callBack(rsp) }
            }
        })
    }


    fun withdrawWithAliPayAccount(
        authToken: String,
        isShopWithdraw: Boolean,
        withdraw: Double,
        callback: (BaseParam<Any?>) -> Unit
    ) {
        val p = NewsApiImpl.getBaseParams(authToken)
        p.addProperty("type", "1")
        // The amount goes under "shop_amount" for shop withdrawals and under "cash" otherwise.
        // "type" is always "1".
        if (isShopWithdraw) {
            p.addProperty("shop_amount", withdraw)
        } else {
            p.addProperty("cash", withdraw)
        }
        if (isShopWithdraw) {
            val url = tljWithdrawUrl
            val key = p.toString()
            if (!NetworkUtils.isNetworkAvailable()) {
                if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
                val rep: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                val repJson = gson.toJson(rep, object : TypeToken<BaseParam<Any?>>() {}.type)
                val cb = gson.fromJson<BaseParam<Any?>>(repJson, object : TypeToken<BaseParam<Any?>>() {}.type)
                Handler(Looper.getMainLooper()).post { callback(cb) }
                invalidNetTime = System.currentTimeMillis()
                return
            }
            val isSaveRaw = !ServerTestActivty.requestUrl.isNullOrEmpty() &&
                url.contains(ServerTestActivty.requestUrl.toString())
            if (isSaveRaw) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = key
                ServerTestActivty.requestSecret = key
                ServerTestActivty.key = null
            }
            if (DebugConfig.logLevel > 12) {
                val date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))
                AppLogger.writeLog("log", "\n$date\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$key\n")
            }
            val body: RequestBody = key.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(body).build()
            val call: Call = httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cache(Cache)
                .addNetworkInterceptor(CacheInterceptor()).build().newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val rsp: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val text = response.body?.string()
                    val rsp = gson.fromJson<BaseParam<Any?>>(text, object : TypeToken<BaseParam<Any?>>() {}.type)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
            // Return so a shop withdrawal never also posts to withdrawUrl.
            return
        }
        val url = withdrawUrl
        val key = p.toString()
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val rep: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
            val repJson = gson.toJson(rep, object : TypeToken<BaseParam<Any?>>() {}.type)
            val cb = gson.fromJson<BaseParam<Any?>>(repJson, object : TypeToken<BaseParam<Any?>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(cb) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        val isSaveRaw = !ServerTestActivty.requestUrl.isNullOrEmpty() &&
            url.contains(ServerTestActivty.requestUrl.toString())
        if (isSaveRaw) {
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = key
            ServerTestActivty.requestSecret = key
            ServerTestActivty.key = null
        }
        if (DebugConfig.logLevel > 12) {
            val date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))
            AppLogger.writeLog("log", "\n$date\n")
            AppLogger.writeLog("log", "$url\n")
            AppLogger.writeLog("log", "$key\n")
        }
        val body: RequestBody = key.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(url).post(body).build()
        val call: Call = httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor()).build().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val rsp: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body?.string()
                val rsp = gson.fromJson<BaseParam<Any?>>(text, object : TypeToken<BaseParam<Any?>>() {}.type)
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }

    /**
     * Returns null when the call fails, when the body is empty, or when setting up the request
     * throws, so callers must treat null as failure. The function is inline with a reified type so
     * that TypeToken<TResponse> captures the real response type, such as BaseParam<GoldCoins>, for
     * Gson.
     */
    private suspend inline fun <reified TResponse> httpPost(fixUrl: String, json: String): TResponse? =
        withIoContextOrScope {
            var res: TResponse? = null
            try {
                val body = json.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = Request.Builder().url(fixUrl).post(body).build()
                // Suspends until OkHttp calls back. A network failure resumes with null instead of
                // throwing.
                res = suspendCancellableCoroutine<TResponse?> { cont ->
                    httpClient.newBuilder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .cache(Cache)
                        .addNetworkInterceptor(CacheInterceptor())
                        .build().newCall(request).enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                cont.resume(null)
                            }

                            override fun onResponse(call: Call, response: Response) {
                                val text = response.body?.string()
                                cont.resume(gson.fromJson<TResponse>(text, object : TypeToken<TResponse>() {}.type))
                            }
                        })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            res
        }

    /**
     * Sends the same parameters as getGold and differs only in the endpoint. A null result means
     * the request failed.
     */
    suspend fun checkGold(authToken: String?, type: Int, content_id: Long): BaseParam<GoldCoins>? {
        val p = NewsApiImpl.getBaseParams(authToken)
        p.addProperty("type", type)
        p.addProperty("content_id", content_id)
        val url = checkGoldUrl
        val key = p.toString()
        return httpPost<BaseParam<GoldCoins>>(url, key)
    }

    suspend fun getGold(authToken: String?, type: Int, content_id: Long): BaseParam<GoldCoins>? {
        val p = NewsApiImpl.getBaseParams(authToken)
        p.addProperty("type", type)
        p.addProperty("content_id", content_id)
        val url = getGoldUrl
        val key = p.toString()
        return httpPost<BaseParam<GoldCoins>>(url, key)
    }

    /**
     * Shared response wrapper. Locally made failures use code 500, count 0 and null data.
     */
    open class BaseParam<BusinessParam>(
        @SerializedName("code") var code: Int,
        @SerializedName("msg") var msg: String,
        @SerializedName("count") var count: Int,
        @SerializedName("data") var data: BusinessParam? = null
    )

    /**
     * These urls are built once, when the object is initialized. Video status and shop withdrawal
     * use NewsApiImpl.baseUrl instead of this object's baseUrl.
     */
    @JvmField
    val checkGoldUrl = baseUrl + "checkgold"
    @JvmField
    val getGoldUrl = baseUrl + "getgold"
    @JvmField
    val withdrawUrl = baseUrl + "withdraw"
    @JvmField
    val updateVideoStatus =
        NewsApiImpl.baseUrl + "news/Updatevideostatus"
    @JvmField
    val tljWithdrawUrl = NewsApiImpl.baseUrl + "taoliji/shopwithdraw"
}
