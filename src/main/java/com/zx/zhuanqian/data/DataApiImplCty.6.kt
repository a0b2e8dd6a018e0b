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
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object DataApiImplCty {

    /**
     * Rewrites caching headers on network responses so the shared Cache may keep them. The request
     * itself is left unchanged.
     */
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The request goes out first, so only the response headers are touched.
            val originalResponse = chain.proceed(chain.request())

            val bulider = originalResponse.newBuilder()
            val timeout = 15

            val originalResponseNew = bulider
                .removeHeader("pragma")
                .header("Cache-Control", "max-age=$timeout")
                .header("Cache-Control", "max-stale=$timeout")
                .build()

            return originalResponseNew
        }
    }

    /**
     * One Cache instance is given to every per-call client below, so they all read and write the
     * same store.
     */
    @JvmField
    val Cache: Cache

    /**
     * Fetches one page of team info for the given type. The callback runs on the main thread with
     * the parsed reply, or with code 500 and null data when offline or when the request fails.
     */
    fun getTljTeamInfo(
        authCode: String?,
        page: Int,
        type: Int,
        callback: (info: BaseParam<TljTeamInfoItem>) -> Unit
    ) {
        // Common fields come from getBaseParams. page and type are added on top of them.
        val baseParams = NewsApiImpl.getBaseParams(authCode)

        baseParams.addProperty("page", page)
        baseParams.addProperty("type", type)

        // tljMyTeam was fixed when this object was initialised.
        val url = tljMyTeam
        val strParam = baseParams.toString()

        // The availability check only chooses the path. A request can still fail after it passes,
        // and onFailure covers that case.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                // requests whose url contains the test key are recorded for the server test screen
                var isTestUrl = false
                // This is a substring match, so any URL that contains cachedKey is recorded. An
                // empty or null key records nothing.
                if (!ServerTestActivty.cachedKey.isNullOrEmpty() && url.contains(
                        ServerTestActivty.cachedKey.toString()
                    )
                ) {
                    isTestUrl = true
                }
                // cachedExtra is cleared before sending, so the test screen never shows an earlier
                // response next to this URL. onResponse fills it in when the reply arrives.
                if (isTestUrl) {
                    ServerTestActivty.cachedUrl = url
                    ServerTestActivty.cachedRaw = rawData
                    ServerTestActivty.cachedSecret = strParam
                    ServerTestActivty.cachedExtra = null
                }

                // The URL and full request body are written to the log file only when logLevel is
                // above 12.
                if (MineFragment.DebugConfig.logLevel > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    val str0 = sdf.format(Date(System.currentTimeMillis()))
                    AppLogger.writeLog("log", "\n$str0\n")
                    AppLogger.writeLog("log", "$url\n")
                    AppLogger.writeLog("log", "$strParam\n")
                }

                // The body is the JSON text of baseParams, sent as a POST with a UTF-8 JSON media
                // type.
                val formBody = strParam.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                // newBuilder shares the base client's connection pool and dispatcher. The 15 s
                // timeouts, the cache and the interceptor apply only to the client built for this
                // call.
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            // A failure yields code 500 with null data, the same value the offline
                            // branch builds. Callers therefore handle one shape for both. The Gson
                            // round trip hands back a freshly parsed instance.
                            val errorJson = gson.toJson(
                                BaseParam<TljTeamInfoItem>(500, "服务器无响应", 0, null),
                                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
                            )
                            val rsp = gson.fromJson<BaseParam<TljTeamInfoItem>>(
                                errorJson,
                                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
                            )
                            // OkHttp runs this callback on its own thread. Posting to the main
                            // looper lets callers touch views from the callback.
                            Handler(Looper.getMainLooper()).post { callback(rsp) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // string() reads the whole body and closes it, so it can be read only
                            // once. The same text is kept for the test screen and then parsed.
                            val rspJson = response.body?.string()
                            // isTestUrl was fixed when the request was built. The response is
                            // stored even if cachedKey has changed since then.
                            if (isTestUrl) {
                                ServerTestActivty.cachedExtra = rspJson
                            }
                            val rsp = gson.fromJson<BaseParam<TljTeamInfoItem>>(
                                rspJson,
                                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
                            )
                            // gson returns null for a null or empty body, and then no callback is
                            // posted at all. Callers cannot count on exactly one callback per
                            // request.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            }
                        }
                    })
            }
        } else {
            // The toast shows only when more than 10 * 1000 ms have passed since the last offline
            // call. Offline calls at 0 s, 5 s and 12 s toast only at 0 s, because the 5 s call
            // moved the mark and 12 − 5 = 7 s is under the window.
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // Built with code 500 and null data, the same value onFailure produces. Callers cannot
            // tell offline from a failed request by this value alone.
            val rspParam = BaseParam<TljTeamInfoItem>(500, "服务器无响应", 0, null)
            val json: String = gson.toJson(
                rspParam,
                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
            )
            val rsp = gson.fromJson<BaseParam<TljTeamInfoItem>>(
                json,
                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
            )

            // The callback is posted rather than called directly. Even offline it runs after this
            // method has returned, as it does on the online path.
            Handler(Looper.getMainLooper()).post { callback(rsp) }
            // This is set on every offline call, after the check. A steady run of offline calls
            // less than 10 s apart therefore keeps the toast silent the whole time.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * 获取团队订单
     *
     * @param authCode 授权登陆鉴权码
     * @param page 页码
     * @param status 订单状态
     * */
    fun getTljTeamOrder(
        authCode: String?,
        page: Int,
        status: Int,
        callback: (info: BaseParam<TljOrderInfoItem>) -> Unit
    ) {
        val baseParams = NewsApiImpl.getBaseParams(authCode)

        // page and status are added on top of the common fields from getBaseParams.
        baseParams.addProperty("page", page)
        baseParams.addProperty("status", status)

        val url = tljTeamOrder
        val strParam = baseParams.toString()

        // Same flow as getTljTeamInfo: record for the test screen, log, post, then reply on the
        // main thread.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                var isTestUrl = false
                if (!ServerTestActivty.cachedKey.isNullOrEmpty() && url.contains(
                        ServerTestActivty.cachedKey.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.cachedUrl = url
                    ServerTestActivty.cachedRaw = rawData
                    ServerTestActivty.cachedSecret = strParam
                    ServerTestActivty.cachedExtra = null
                }

                if (MineFragment.DebugConfig.logLevel > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    val str0 = sdf.format(Date(System.currentTimeMillis()))
                    AppLogger.writeLog("log", "\n$str0\n")
                    AppLogger.writeLog("log", "$url\n")
                    AppLogger.writeLog("log", "$strParam\n")
                }

                val formBody = strParam.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(
                                BaseParam<TljOrderInfoItem>(500, "服务器无响应", 0, null),
                                object : TypeToken<BaseParam<TljOrderInfoItem>>() {}.type
                            )
                            val rsp = gson.fromJson<BaseParam<TljOrderInfoItem>>(
                                errorJson,
                                object : TypeToken<BaseParam<TljOrderInfoItem>>() {}.type
                            )
                            Handler(Looper.getMainLooper()).post { callback(rsp) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.cachedExtra = rspJson
                            }
                            val rsp = gson.fromJson<BaseParam<TljOrderInfoItem>>(
                                rspJson,
                                object : TypeToken<BaseParam<TljOrderInfoItem>>() {}.type
                            )
                            // As in getTljTeamInfo, a body that parses to null means the callback
                            // is never called.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            }
                        }
                    })
            }
        } else {
            // invalidNetTime is shared by every method in this object. An offline call to any of
            // them suppresses this toast for the next 10 s.
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            val rspParam = BaseParam<TljOrderInfoItem>(500, "服务器无响应", 0, null)
            val json: String = gson.toJson(
                rspParam,
                object : TypeToken<BaseParam<TljOrderInfoItem>>() {}.type
            )
            val rsp = gson.fromJson<BaseParam<TljOrderInfoItem>>(
                json,
                object : TypeToken<BaseParam<TljOrderInfoItem>>() {}.type
            )

            Handler(Looper.getMainLooper()).post { callback(rsp) }
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * These URLs are fixed when the object initialises. Later changes to a base URL do not reach
     * them.
     */
    @JvmField
    val userInfoUrl = baseUrl + "getuserinfo"
    @JvmField
    val loginUrl = baseUrl + "login"
    @JvmField
    val walkTaskList = NewsApiImpl.baseUrl + "gettasklist"
    @JvmField
    val walkGold = NewsApiImpl.baseUrl + "walkgoldlist"
    @JvmField
    val tljMyTeam = NewsApiImpl.baseUrl + "taoliji/myteam"
    @JvmField
    val tljTeamOrder = NewsApiImpl.baseUrl + "taoliji/teamorder"

    var unionid:String ?=null

    /**
     * Fetches user info for authToken from userInfoUrl. It follows the same delivery rules as
     * getTljTeamInfo: main-thread callback, code 500 offline or on failure, and no callback when
     * the body parses to null.
     */
    fun getUserBaseInfoByAuthToken(
        authToken: String,
        callback: (info: BaseParam<LoginData>) -> Unit
    ) {
        val baseParams = NewsApiImpl.getBaseParams(authToken)
        val url = userInfoUrl
        val strParam = baseParams.toString()

        // Same flow as getTljTeamInfo. The test screen records the exchange only when userInfoUrl
        // contains cachedKey.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                var isTestUrl = false
                if (!ServerTestActivty.cachedKey.isNullOrEmpty() && url.contains(
                        ServerTestActivty.cachedKey.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.cachedUrl = url
                    ServerTestActivty.cachedRaw = rawData
                    ServerTestActivty.cachedSecret = strParam
                    ServerTestActivty.cachedExtra = null
                }

                if (MineFragment.DebugConfig.logLevel > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    val str0 = sdf.format(Date(System.currentTimeMillis()))
                    AppLogger.writeLog("log", "\n$str0\n")
                    AppLogger.writeLog("log", "$url\n")
                    AppLogger.writeLog("log", "$strParam\n")
                }

                val formBody = strParam.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(
                                BaseParam<LoginData>(500, "服务器无响应", 0, null),
                                object : TypeToken<BaseParam<LoginData>>() {}.type
                            )
                            val rsp = gson.fromJson<BaseParam<LoginData>>(
                                errorJson,
                                object : TypeToken<BaseParam<LoginData>>() {}.type
                            )
                            Handler(Looper.getMainLooper()).post { callback(rsp) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.cachedExtra = rspJson
                            }
                            val rsp = gson.fromJson<BaseParam<LoginData>>(
                                rspJson,
                                object : TypeToken<BaseParam<LoginData>>() {}.type
                            )
                            // A body that parses to null means the callback is never called, so a
                            // caller waiting on login info gets nothing back.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            val rspParam = BaseParam<LoginData>(500, "服务器无响应", 0, null)
            val json: String = gson.toJson(
                rspParam,
                object : TypeToken<BaseParam<LoginData>>() {}.type
            )
            val rsp = gson.fromJson<BaseParam<LoginData>>(
                json,
                object : TypeToken<BaseParam<LoginData>>() {}.type
            )

            Handler(Looper.getMainLooper()).post { callback(rsp) }
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * Posts open_id and access_token to loginUrl. It follows the same delivery rules as
     * getTljTeamInfo.
     */
    fun getUserBaseInfoByWX(
        openID: String,
        accessToken: String,
        callback: (info: BaseParam<LoginData>) -> Unit
    ) {
        // getBaseParams gets an empty auth code here. The identity comes from open_id and
        // access_token.
        val baseParams = NewsApiImpl.getBaseParams("")
        baseParams.addProperty("open_id", openID)
        baseParams.addProperty("access_token", accessToken)

        val url = loginUrl

        val strParam = baseParams.toString()

        // Same flow as getTljTeamInfo. The test screen records the exchange only when loginUrl
        // contains cachedKey.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                var isTestUrl = false
                if (!ServerTestActivty.cachedKey.isNullOrEmpty() && url.contains(
                        ServerTestActivty.cachedKey.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.cachedUrl = url
                    ServerTestActivty.cachedRaw = rawData
                    ServerTestActivty.cachedSecret = strParam
                    ServerTestActivty.cachedExtra = null
                }

                if (MineFragment.DebugConfig.logLevel > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    val str0 = sdf.format(Date(System.currentTimeMillis()))
                    AppLogger.writeLog("log", "\n$str0\n")
                    AppLogger.writeLog("log", "$url\n")
                    AppLogger.writeLog("log", "$strParam\n")
                }

                val formBody = strParam.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(
                                BaseParam<LoginData>(500, "服务器无响应", 0, null),
                                object : TypeToken<BaseParam<LoginData>>() {}.type
                            )
                            val rsp = gson.fromJson<BaseParam<LoginData>>(
                                errorJson,
                                object : TypeToken<BaseParam<LoginData>>() {}.type
                            )
                            Handler(Looper.getMainLooper()).post { callback(rsp) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.cachedExtra = rspJson
                            }
                            val rsp = gson.fromJson<BaseParam<LoginData>>(
                                rspJson,
                                object : TypeToken<BaseParam<LoginData>>() {}.type
                            )
                            // A body that parses to null means the callback is never called.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            val rspParam = BaseParam<LoginData>(500, "服务器无响应", 0, null)
            val json: String = gson.toJson(
                rspParam,
                object : TypeToken<BaseParam<LoginData>>() {}.type
            )
            val rsp = gson.fromJson<BaseParam<LoginData>>(
                json,
                object : TypeToken<BaseParam<LoginData>>() {}.type
            )

            Handler(Looper.getMainLooper()).post { callback(rsp) }
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * 金币收益
     *
     * @param authToken 授权登陆鉴权码
     * @param callback 回调
     * */
    fun getWalkGoldRows(
        authToken: String,
        callback: (info: BaseParam<ArrayList<WalkGoldListItem>>) -> Unit
    ) {
        val baseParams = NewsApiImpl.getBaseParams(authToken)

        val url = walkGold
        val strParam = baseParams.toString()

        // Same flow as getTljTeamInfo. The data is a list, so the TypeToken carries
        // ArrayList<WalkGoldListItem> for Gson to build its elements.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                var isTestUrl = false
                if (!ServerTestActivty.cachedKey.isNullOrEmpty() && url.contains(
                        ServerTestActivty.cachedKey.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.cachedUrl = url
                    ServerTestActivty.cachedRaw = rawData
                    ServerTestActivty.cachedSecret = strParam
                    ServerTestActivty.cachedExtra = null
                }

                if (MineFragment.DebugConfig.logLevel > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    val str0 = sdf.format(Date(System.currentTimeMillis()))
                    AppLogger.writeLog("log", "\n$str0\n")
                    AppLogger.writeLog("log", "$url\n")
                    AppLogger.writeLog("log", "$strParam\n")
                }

                val formBody = strParam.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(
                                BaseParam<ArrayList<WalkGoldListItem>>(500, "服务器无响应", 0, null),
                                object : TypeToken<BaseParam<ArrayList<WalkGoldListItem>>>() {}.type
                            )
                            val rsp = gson.fromJson<BaseParam<ArrayList<WalkGoldListItem>>>(
                                errorJson,
                                object : TypeToken<BaseParam<ArrayList<WalkGoldListItem>>>() {}.type
                            )
                            Handler(Looper.getMainLooper()).post { callback(rsp) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.cachedExtra = rspJson
                            }
                            val rsp = gson.fromJson<BaseParam<ArrayList<WalkGoldListItem>>>(
                                rspJson,
                                object : TypeToken<BaseParam<ArrayList<WalkGoldListItem>>>() {}.type
                            )
                            // A body that parses to null means the callback is never called.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // Offline, data is null rather than an empty list, so callers must check for null
            // before iterating.
            val rspParam = BaseParam<ArrayList<WalkGoldListItem>>(500, "服务器无响应", 0, null)
            val json: String = gson.toJson(
                rspParam,
                object : TypeToken<BaseParam<ArrayList<WalkGoldListItem>>>() {}.type
            )
            val rsp = gson.fromJson<BaseParam<ArrayList<WalkGoldListItem>>>(
                json,
                object : TypeToken<BaseParam<ArrayList<WalkGoldListItem>>>() {}.type
            )

            Handler(Looper.getMainLooper()).post { callback(rsp) }
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * 走路任务列表
     *
     * @param authCode 授权登陆鉴权码
     * @param callback 回调
     * */
    fun getWalkTaskRows(
        authCode: String?,
        callback: (info: BaseParam<ArrayList<WalkTaskListItem>>) -> Unit
    ) {
        val baseParams = NewsApiImpl.getBaseParams(authCode)

        val url = walkTaskList
        val strParam = baseParams.toString()

        // Same flow as getTljTeamInfo. The TypeToken carries ArrayList<WalkTaskListItem> so Gson
        // builds the list elements as that type.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                var isTestUrl = false
                if (!ServerTestActivty.cachedKey.isNullOrEmpty() && url.contains(
                        ServerTestActivty.cachedKey.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.cachedUrl = url
                    ServerTestActivty.cachedRaw = rawData
                    ServerTestActivty.cachedSecret = strParam
                    ServerTestActivty.cachedExtra = null
                }

                if (MineFragment.DebugConfig.logLevel > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    val str0 = sdf.format(Date(System.currentTimeMillis()))
                    AppLogger.writeLog("log", "\n$str0\n")
                    AppLogger.writeLog("log", "$url\n")
                    AppLogger.writeLog("log", "$strParam\n")
                }

                val formBody = strParam.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(
                                BaseParam<ArrayList<WalkTaskListItem>>(500, "服务器无响应", 0, null),
                                object : TypeToken<BaseParam<ArrayList<WalkTaskListItem>>>() {}.type
                            )
                            val rsp = gson.fromJson<BaseParam<ArrayList<WalkTaskListItem>>>(
                                errorJson,
                                object : TypeToken<BaseParam<ArrayList<WalkTaskListItem>>>() {}.type
                            )
                            Handler(Looper.getMainLooper()).post { callback(rsp) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.cachedExtra = rspJson
                            }
                            val rsp = gson.fromJson<BaseParam<ArrayList<WalkTaskListItem>>>(
                                rspJson,
                                object : TypeToken<BaseParam<ArrayList<WalkTaskListItem>>>() {}.type
                            )
                            // A body that parses to null means the callback is never called.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // Offline, data is null rather than an empty list, so callers must check for null
            // before iterating.
            val rspParam = BaseParam<ArrayList<WalkTaskListItem>>(500, "服务器无响应", 0, null)
            val json: String = gson.toJson(
                rspParam,
                object : TypeToken<BaseParam<ArrayList<WalkTaskListItem>>>() {}.type
            )
            val rsp = gson.fromJson<BaseParam<ArrayList<WalkTaskListItem>>>(
                json,
                object : TypeToken<BaseParam<ArrayList<WalkTaskListItem>>>() {}.type
            )

            Handler(Looper.getMainLooper()).post { callback(rsp) }
            invalidNetTime = System.currentTimeMillis()
        }
    }
}
