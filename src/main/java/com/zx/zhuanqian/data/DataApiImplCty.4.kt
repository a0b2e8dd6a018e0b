package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.coroutine.NetworkUtils
import app.mine.fragment.MineFragment
import app.download.AppLogger
import app.download.ToastUtils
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
 * Request helpers that POST the base parameters as JSON. Every helper reports back through its
 * callback on the main thread, with a code 500 result when offline or when the request fails.
 */
object DataApiImplCty {
    /**
     * Each URL is built once, when the object is first used, so later changes to either base URL
     * are not picked up here. ownAds and tljAmount are built on NewsApiImpl's base, the rest on
     * getBaseUrl().
     */
    @JvmField
    val getPayAccountUrl = getBaseUrl() + "isbindacount"
    @JvmField
    val payListUrl = getBaseUrl() + "paylist"
    @JvmField
    val getPopUrl = getBaseUrl() + "getpop"
    @JvmField
    val qrCode = getBaseUrl() + "qrcode"
    @JvmField
    val ownAds = NewsApiImpl.getBaseUrl() + "news/ownads"
    @JvmField
    val tljAmount = NewsApiImpl.getBaseUrl() + "taoliji/withdrawlist"
    @JvmField
    val Cache: Cache

    /**
     * Gives every response that reaches the network a short cache lifetime so repeats within 15 s
     * can be answered from Cache.
     */
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            // Remove the pragma header and set Cache-Control for caching
            return response.newBuilder()
                    .removeHeader("pragma")
                    .header("Cache-Control", "max-age=" + 15)
                    .header("Cache-Control", "max-stale=" + 15)
                    .build()
        }

    }

    /**
     * Loads the ad list. authToken may be null and is passed unchanged to getBaseParams.
     */
    fun getOwnAds(authToken: String?, callback: (BaseParam<ArrayList<OwnAdListItem>>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = ownAds
        // The body is built from paramsStr before the offline check, so it is the same text that
        // gets recorded and logged.
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            // invalidNetTime is refreshed on every offline call, not only when the toast shows, so
            // the toast needs 10 s with no offline calls at all. Example: offline calls at 0 s, 5
            // s and 12 s show one toast at 0 s; at 12 s the gap to 5 s is only 7 s.
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            // Serialising the error object and reading it back with the same TypeToken gives the
            // caller a new instance of the exact generic type. Code 500 is the same value
            // onFailure sends, so callers cannot tell "offline" from "request failed".
            val paramError = gson.toJson(BaseParam<ArrayList<OwnAdListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
            val baseParamError = gson.fromJson<BaseParam<ArrayList<OwnAdListItem>>>(paramError, object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
            // The callback is posted even offline, so it always runs on the main thread and never
            // before this method returns.
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            var isCached: Boolean = false
            // A substring match: a non-empty stored URL that is any part of this URL turns on
            // recording. After setCachedUrl(url) the stored value is this full URL, so later calls
            // match only URLs that contain all of it.
            if (!ServerTestActivty.getCachedUrl().isNullOrEmpty() && url?.contains(ServerTestActivty.getCachedUrl().toString()) == true) {
                isCached = true
                ServerTestActivty.setCachedUrl(url)
                ServerTestActivty.setCachedParams(paramsStr)
                ServerTestActivty.setCachedBody(paramsStr)
                // The previous response is cleared before the request starts, so what is read back
                // never belongs to an earlier call.
                ServerTestActivty.setCachedExtra(null)
            }
            // Request logging runs only when the click counter is above 12; it writes a timestamp,
            // the URL and the raw parameters.
            if (MineFragment.clickCounter.getCount() > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
                AppLogger.writeLog("log",url+"\n")
                AppLogger.writeLog("log",paramsStr+"\n")
            }
            val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .build()
            //建立Call对象
            httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request)
                    .enqueue(object : Callback {
                        // Covers connection errors, the 15 s timeouts and cancellation. The caller
                        // gets the same 500 result as offline, but there is no toast and
                        // invalidNetTime is left unchanged.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<ArrayList<OwnAdListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<ArrayList<OwnAdListItem>>>(errorJson, object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        // Called for any HTTP status, not just success. Only the parsed body
                        // decides what the caller sees.
                        override fun onResponse(call: Call, response: Response) {
                            // string() reads the whole body and closes it, so it must be read only
                            // once. A missing body becomes an empty string.
                            val responseStr = response.body?.string().orEmpty()
                            // isCached is local to this call and captured here, so each call fills
                            // the extra only if its own URL matched. Two matching calls in flight
                            // both write, and whichever answers last wins.
                            if (isCached) {
                                ServerTestActivty.setCachedExtra(responseStr)
                            }
                            // Parsing runs on the OkHttp thread; only the callback is moved to the
                            // main thread.
                            val result = gson.fromJson<BaseParam<ArrayList<OwnAdListItem>>>(responseStr, object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
                            // Posting keeps every callback on the main thread, whether the request
                            // succeeds, fails or runs offline.
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Same flow as getOwnAds, for the pay-account lookup.
     */
    fun getPayAccountInfo(authToken: String, callback: (BaseParam<PayAccountData>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = getPayAccountUrl
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<PayAccountData>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PayAccountData>>() {}.type)
            val baseParamError = gson.fromJson<BaseParam<PayAccountData>>(paramError, object : TypeToken<BaseParam<PayAccountData>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            var isCached: Boolean = false
            if (!ServerTestActivty.getCachedUrl().isNullOrEmpty() && url?.contains(ServerTestActivty.getCachedUrl().toString()) == true) {
                isCached = true
                ServerTestActivty.setCachedUrl(url)
                ServerTestActivty.setCachedParams(paramsStr)
                ServerTestActivty.setCachedBody(paramsStr)
                ServerTestActivty.setCachedExtra(null)
            }
            if (MineFragment.clickCounter.getCount() > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
                AppLogger.writeLog("log",url+"\n")
                AppLogger.writeLog("log",paramsStr+"\n")
            }
            val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .build()
            //建立Call对象
            httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<PayAccountData>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PayAccountData>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<PayAccountData>>(errorJson, object : TypeToken<BaseParam<PayAccountData>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                ServerTestActivty.setCachedExtra(responseStr)
                            }
                            val result = gson.fromJson<BaseParam<PayAccountData>>(responseStr, object : TypeToken<BaseParam<PayAccountData>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Same flow as getOwnAds, with popType sent as "type".
     */
    fun getPopWnd(authToken: String, popType: Int, callback: (BaseParam<PopWnd>) -> Unit) {
        //创建请求json
        val paramsJsonObj = NewsApiImpl.getBaseParams(authToken)
        // "type" must be added before toString(); body and the recorded parameters are both made
        // from that snapshot.
        paramsJsonObj.addProperty("type", popType)
        val paramsStr = paramsJsonObj.toString()
        val url = getPopUrl
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<PopWnd>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PopWnd>>() {}.type)
            val baseParamError = gson.fromJson<BaseParam<PopWnd>>(paramError, object : TypeToken<BaseParam<PopWnd>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            var isCached: Boolean = false
            if (!ServerTestActivty.getCachedUrl().isNullOrEmpty() && url?.contains(ServerTestActivty.getCachedUrl().toString()) == true) {
                isCached = true
                ServerTestActivty.setCachedUrl(url)
                ServerTestActivty.setCachedParams(paramsStr)
                ServerTestActivty.setCachedBody(paramsStr)
                ServerTestActivty.setCachedExtra(null)
            }
            if (MineFragment.clickCounter.getCount() > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
                AppLogger.writeLog("log",url+"\n")
                AppLogger.writeLog("log",paramsStr+"\n")
            }
            val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .build()
            //建立Call对象
            httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<PopWnd>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PopWnd>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<PopWnd>>(errorJson, object : TypeToken<BaseParam<PopWnd>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                ServerTestActivty.setCachedExtra(responseStr)
                            }
                            val result = gson.fromJson<BaseParam<PopWnd>>(responseStr, object : TypeToken<BaseParam<PopWnd>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Same flow as getOwnAds; posts to the qrcode URL.
     */
    fun getShareUrl(authToken: String, callback: (BaseParam<Share>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = qrCode
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<Share>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Share>>() {}.type)
            val baseParamError = gson.fromJson<BaseParam<Share>>(paramError, object : TypeToken<BaseParam<Share>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            var isCached: Boolean = false
            if (!ServerTestActivty.getCachedUrl().isNullOrEmpty() && url?.contains(ServerTestActivty.getCachedUrl().toString()) == true) {
                isCached = true
                ServerTestActivty.setCachedUrl(url)
                ServerTestActivty.setCachedParams(paramsStr)
                ServerTestActivty.setCachedBody(paramsStr)
                ServerTestActivty.setCachedExtra(null)
            }
            if (MineFragment.clickCounter.getCount() > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
                AppLogger.writeLog("log",url+"\n")
                AppLogger.writeLog("log",paramsStr+"\n")
            }
            val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .build()
            //建立Call对象
            httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<Share>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Share>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<Share>>(errorJson, object : TypeToken<BaseParam<Share>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                ServerTestActivty.setCachedExtra(responseStr)
                            }
                            val result = gson.fromJson<BaseParam<Share>>(responseStr, object : TypeToken<BaseParam<Share>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Same flow as getOwnAds; the result data is a list of doubles.
     */
    fun getSystemWithdrawInfo(authToken: String, payType: Int, callback: (BaseParam<ArrayList<Double>>) -> Unit) {
        //创建请求json
        val paramsJsonObj = NewsApiImpl.getBaseParams(authToken)
        // payType goes out as "type" and has to be set before the JSON is turned into a string.
        paramsJsonObj.addProperty("type", payType)
        val paramsStr = paramsJsonObj.toString()
        val url = payListUrl
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<ArrayList<Double>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
            val baseParamError = gson.fromJson<BaseParam<ArrayList<Double>>>(paramError, object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            var isCached: Boolean = false
            if (!ServerTestActivty.getCachedUrl().isNullOrEmpty() && url?.contains(ServerTestActivty.getCachedUrl().toString()) == true) {
                isCached = true
                ServerTestActivty.setCachedUrl(url)
                ServerTestActivty.setCachedParams(paramsStr)
                ServerTestActivty.setCachedBody(paramsStr)
                ServerTestActivty.setCachedExtra(null)
            }
            if (MineFragment.clickCounter.getCount() > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
                AppLogger.writeLog("log",url+"\n")
                AppLogger.writeLog("log",paramsStr+"\n")
            }
            val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .build()
            //建立Call对象
            httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<ArrayList<Double>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<ArrayList<Double>>>(errorJson, object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                ServerTestActivty.setCachedExtra(responseStr)
                            }
                            val result = gson.fromJson<BaseParam<ArrayList<Double>>>(responseStr, object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Same flow as getOwnAds; authToken may be null here as well.
     */
    fun getTljAmount(authToken: String?, callback: (BaseParam<TljAmountItem>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = tljAmount
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToastDefault("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<TljAmountItem>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
            val baseParamError = gson.fromJson<BaseParam<TljAmountItem>>(paramError, object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            var isCached: Boolean = false
            if (!ServerTestActivty.getCachedUrl().isNullOrEmpty() && url?.contains(ServerTestActivty.getCachedUrl().toString()) == true) {
                isCached = true
                ServerTestActivty.setCachedUrl(url)
                ServerTestActivty.setCachedParams(paramsStr)
                ServerTestActivty.setCachedBody(paramsStr)
                ServerTestActivty.setCachedExtra(null)
            }
            if (MineFragment.clickCounter.getCount() > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
                AppLogger.writeLog("log",url+"\n")
                AppLogger.writeLog("log",paramsStr+"\n")
            }
            val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .build()
            //建立Call对象
            httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<TljAmountItem>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<TljAmountItem>>(errorJson, object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                ServerTestActivty.setCachedExtra(responseStr)
                            }
                            val result = gson.fromJson<BaseParam<TljAmountItem>>(responseStr, object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

}
