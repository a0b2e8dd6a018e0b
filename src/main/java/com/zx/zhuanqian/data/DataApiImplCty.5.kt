package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.AppLogger
import app.download.ToastUtils
import app.mine.fragment.MineFragment
import app.coroutine.NetworkUtils
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object DataApiImplCty {
    @JvmField
    val Cache: Cache

    /**
     * Sets short-lived caching headers on every response that comes from the network.
     */
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(chain.request()).newBuilder().removeHeader("pragma")
                .header("Cache-Control", "max-age=15").header("Cache-Control", "max-stale=15").build()
        }
    }

    /**
     * Built once when the object initialises. baseUrl is joined without a separator, so it must
     * end with a slash.
     */
    @JvmField
    val tljMoneyList = NewsApiImpl.baseUrl + "taoliji/gettaolijin"

    /**
     * Keeps the full generic type BaseParam<TljMoneyItem> at runtime, which Gson needs to parse
     * the data field as TljMoneyItem.
     */
    class GetTljMoneyHttpPost1 : TypeToken<BaseParam<TljMoneyItem>>()
    /**
     * Delivers exactly one result per enqueued call to the callback, on the main thread, whether
     * the call fails or gets a response.
     */
    class GetTljMoneyHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljMoneyItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // The flag was fixed when the request was enqueued, so only requests that were
            // mirrored get their outcome mirrored.
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(e.toString())

            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljMoneyItem>>(payloadJsonStr, GetTljMoneyHttpPost1().type)
            // An I/O failure such as a timeout or refused connection reaches the caller as the
            // same 500 payload as the offline branch.
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(response.toString())
            // The body can be read only once, so it is kept here for both logging and decoding.
            // Reading it also closes the response.
            val body = response.body?.string()
            // Request and response logging is on only while MineFragment.clickCounter counts more
            // than 12.
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // Only exactly 200 is decoded. Any other status, including other 2xx codes such as
            // 204, becomes BaseParam(204, message, 0, null) with no data.
            val payload = if (response.code == 200
            ) {
                body?.decodeBase64BaseParamOrNull<TljMoneyItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            // Serialising and reparsing through the TypeToken hands the callback a value typed as
            // BaseParam<TljMoneyItem>.
            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljMoneyItem>>(payloadJsonStr, GetTljMoneyHttpPost1().type)
            // OkHttp calls back on a worker thread, but the callback always runs on the main
            // thread.
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Posts the base params as JSON to tljMoneyList. The callback always receives exactly one
     * result on the main thread, which is a 500 payload when offline or on I/O failure.
     */
    fun getTljMoney(token: String?, callback: ((BaseParam<TljMoneyItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        val url = tljMoneyList
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            // This is a substring match against the stored filter, so a filter of "taoliji/list"
            // matches only the goods list endpoint. A null or empty filter turns mirroring off.
            inServerTestMode.element = !ServerTestActivty.getLastUrl().isNullOrEmpty() && url.contains(
                ServerTestActivty.getLastUrl().toString()
            )
            if (inServerTestMode.element) {
                // The matched call's full URL replaces the stored filter, so later calls match
                // only if their URL contains this one. After a filter of "taoliji" matches the
                // list URL, a gettaolijin call no longer matches.
                ServerTestActivty.setLastUrl(url)
                ServerTestActivty.setRawBody(body)
                ServerTestActivty.setSecretBody(body)
                // Clears the previous response so the screen does not show it against this new
                // request.
                ServerTestActivty.setResponse(null)
            }
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // The body is the JSON text of the base params plus any fields added above.
            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            // The client is derived from the shared httpClient, so it reuses its connection pool
            // and dispatcher. The connect, write and read limits of 15 s apply separately, so one
            // call can take longer than 15 s in total.
            val client =
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15,
                        TimeUnit.SECONDS
                    )
                    .connectTimeout(15,
                        TimeUnit.SECONDS
                    ).cache(Cache).addNetworkInterceptor(
                        CacheInterceptor()
                    )
                    .build()
            //写入请求
            client.newCall(request).enqueue(GetTljMoneyHttpPost2(url, inServerTestMode, callback))
        } else {
            // No network: toast at most every 10 s and answer with a 500 error
            if (System.currentTimeMillis() - invalidNetTime > 10000)
                ToastUtils.instance.showToastDefault("网络不给力哦")
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljMoneyItem>>(payloadJsonStr, GetTljMoneyHttpPost1().type)
            // This is posted rather than called directly, so even offline the callback runs after
            // getTljMoney has returned.
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Stamped on every offline call, not only when a toast was shown, so steady offline
            // calls keep suppressing it. For example, calls at 0 s, 6 s and 12 s show at most one
            // toast, because each gap is under 10 s.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    @JvmField
    val tljInvite = NewsApiImpl.baseUrl + "taoliji/getinviteinfo"

    class GetTljInviteInfoHttpPost1 : TypeToken<BaseParam<TljInviteItem>>()
    /**
     * Same delivery rules as GetTljMoneyHttpPost2: one result per call, always on the main thread.
     */
    class GetTljInviteInfoHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljInviteItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(e.toString())

            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljInviteItem>>(payloadJsonStr, GetTljInviteInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(response.toString())
            val body = response.body?.string()
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // Only exactly 200 is decoded; any other status is passed on with its code and message
            // and no data.
            val payload = if (response.code == 200
            ) {
                body?.decodeBase64BaseParamOrNull<TljInviteItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljInviteItem>>(payloadJsonStr, GetTljInviteInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Same flow as getTljMoney, against tljInvite with no extra fields.
     */
    fun getTljInviteInfo(token: String?, callback: ((BaseParam<TljInviteItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        val url = tljInvite
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            inServerTestMode.element = !ServerTestActivty.getLastUrl().isNullOrEmpty() && url.contains(
                ServerTestActivty.getLastUrl().toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.setLastUrl(url)
                ServerTestActivty.setRawBody(body)
                ServerTestActivty.setSecretBody(body)
                ServerTestActivty.setResponse(null)
            }
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            val client =
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15,
                        TimeUnit.SECONDS
                    )
                    .connectTimeout(15,
                        TimeUnit.SECONDS
                    ).cache(Cache).addNetworkInterceptor(
                        CacheInterceptor()
                    )
                    .build()
            //写入请求
            client.newCall(request).enqueue(GetTljInviteInfoHttpPost2(url, inServerTestMode, callback))
        } else {
            // No network: toast at most every 10 s and answer with a 500 error
            if (System.currentTimeMillis() - invalidNetTime > 10000)
                ToastUtils.instance.showToastDefault("网络不给力哦")
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljInviteItem>>(payloadJsonStr, GetTljInviteInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Stamped on every offline call, so the 10 s toast window restarts each time.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    @JvmField
    val tljGoodsList = NewsApiImpl.baseUrl + "taoliji/list"

    class GetTljGoodsInfoHttpPost1 : TypeToken<BaseParam<TljGoodsInfoItem>>()
    /**
     * Same delivery rules as GetTljMoneyHttpPost2: one result per call, always on the main thread.
     */
    class GetTljGoodsInfoHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljGoodsInfoItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(e.toString())

            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsInfoItem>>(payloadJsonStr, GetTljGoodsInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(response.toString())
            val body = response.body?.string()
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val payload = if (response.code == 200
            ) {
                body?.decodeBase64BaseParamOrNull<TljGoodsInfoItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsInfoItem>>(payloadJsonStr, GetTljGoodsInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Same flow as getTljMoney, with the page number added to the body.
     */
    fun getTljGoodsInfo(token: String?, page: Int, callback: ((BaseParam<TljGoodsInfoItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)

        // The page is sent as given, with no range check here.
        f.addProperty("page", page)
        val url = tljGoodsList
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            inServerTestMode.element = !ServerTestActivty.getLastUrl().isNullOrEmpty() && url.contains(
                ServerTestActivty.getLastUrl().toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.setLastUrl(url)
                ServerTestActivty.setRawBody(body)
                ServerTestActivty.setSecretBody(body)
                ServerTestActivty.setResponse(null)
            }
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            val client =
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15,
                        TimeUnit.SECONDS
                    )
                    .connectTimeout(15,
                        TimeUnit.SECONDS
                    ).cache(Cache).addNetworkInterceptor(
                        CacheInterceptor()
                    )
                    .build()
            //写入请求
            client.newCall(request).enqueue(GetTljGoodsInfoHttpPost2(url, inServerTestMode, callback))
        } else {
            // No network: toast at most every 10 s and answer with a 500 error
            if (System.currentTimeMillis() - invalidNetTime > 10000)
                ToastUtils.instance.showToastDefault("网络不给力哦")
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsInfoItem>>(payloadJsonStr, GetTljGoodsInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Stamped on every offline call, so the 10 s toast window restarts each time.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    @JvmField
    val tljGoodsDetails = NewsApiImpl.baseUrl + "taoliji/goodsinfo"

    class GetTljGoodsDetailsHttpPost1 : TypeToken<BaseParam<TljGoodsDetailsItem>>()
    /**
     * Same delivery rules as GetTljMoneyHttpPost2: one result per call, always on the main thread.
     */
    class GetTljGoodsDetailsHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljGoodsDetailsItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(e.toString())

            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsDetailsItem>>(payloadJsonStr, GetTljGoodsDetailsHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(response.toString())
            val body = response.body?.string()
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val payload = if (response.code == 200
            ) {
                body?.decodeBase64BaseParamOrNull<TljGoodsDetailsItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsDetailsItem>>(payloadJsonStr, GetTljGoodsDetailsHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Same flow as getTljMoney, with goodsId added to the body.
     */
    fun getTljGoodsDetails(token: String?, goodsId: String?, callback: ((BaseParam<TljGoodsDetailsItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        // A null goodsId is written as JSON null rather than left out.
        f.addProperty("goodsId", goodsId)
        val url = tljGoodsDetails
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            inServerTestMode.element = !ServerTestActivty.getLastUrl().isNullOrEmpty() && url.contains(
                ServerTestActivty.getLastUrl().toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.setLastUrl(url)
                ServerTestActivty.setRawBody(body)
                ServerTestActivty.setSecretBody(body)
                ServerTestActivty.setResponse(null)
            }
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            val client =
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15,
                        TimeUnit.SECONDS
                    )
                    .connectTimeout(15,
                        TimeUnit.SECONDS
                    ).cache(Cache).addNetworkInterceptor(
                        CacheInterceptor()
                    )
                    .build()
            //写入请求
            client.newCall(request).enqueue(GetTljGoodsDetailsHttpPost2(url, inServerTestMode, callback))
        } else {
            // No network: toast at most every 10 s and answer with a 500 error
            if (System.currentTimeMillis() - invalidNetTime > 10000)
                ToastUtils.instance.showToastDefault("网络不给力哦")
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsDetailsItem>>(payloadJsonStr, GetTljGoodsDetailsHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Stamped on every offline call, so the 10 s toast window restarts each time.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    @JvmField
    val tljMyOrder = NewsApiImpl.baseUrl + "taoliji/order"

    class GetTljMyOrderHttpPost1 : TypeToken<BaseParam<TljOrderInfoItem>>()
    /**
     * Same delivery rules as GetTljMoneyHttpPost2: one result per call, always on the main thread.
     */
    class GetTljMyOrderHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljOrderInfoItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(e.toString())

            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljOrderInfoItem>>(payloadJsonStr, GetTljMyOrderHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(response.toString())
            val body = response.body?.string()
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val payload = if (response.code == 200
            ) {
                body?.decodeBase64BaseParamOrNull<TljOrderInfoItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljOrderInfoItem>>(payloadJsonStr, GetTljMyOrderHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Same flow as getTljMoney, with page and status added to the body.
     */
    fun getTljMyOrder(token: String?, page: Int, status: Int, callback: ((BaseParam<TljOrderInfoItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        f.addProperty("page", page)
        // Status is sent as given, with no check on its value here.
        f.addProperty("status", status)

        val url = tljMyOrder
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            inServerTestMode.element = !ServerTestActivty.getLastUrl().isNullOrEmpty() && url.contains(
                ServerTestActivty.getLastUrl().toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.setLastUrl(url)
                ServerTestActivty.setRawBody(body)
                ServerTestActivty.setSecretBody(body)
                ServerTestActivty.setResponse(null)
            }
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            val client =
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15,
                        TimeUnit.SECONDS
                    )
                    .connectTimeout(15,
                        TimeUnit.SECONDS
                    ).cache(Cache).addNetworkInterceptor(
                        CacheInterceptor()
                    )
                    .build()
            //写入请求
            client.newCall(request).enqueue(GetTljMyOrderHttpPost2(url, inServerTestMode, callback))
        } else {
            // No network: toast at most every 10 s and answer with a 500 error
            if (System.currentTimeMillis() - invalidNetTime > 10000)
                ToastUtils.instance.showToastDefault("网络不给力哦")
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljOrderInfoItem>>(payloadJsonStr, GetTljMyOrderHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Stamped on every offline call, so the 10 s toast window restarts each time.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    @JvmField
    val tljProfit = NewsApiImpl.baseUrl + "taoliji/peronprofit"

    class GetTljProfitHttpPost1 : TypeToken<BaseParam<TljProfitItem>>()
    /**
     * Same delivery rules as GetTljMoneyHttpPost2: one result per call, always on the main thread.
     */
    class GetTljProfitHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljProfitItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(e.toString())

            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljProfitItem>>(payloadJsonStr, GetTljProfitHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                ServerTestActivty.setResponse(response.toString())
            val body = response.body?.string()
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val payload = if (response.code == 200
            ) {
                body?.decodeBase64BaseParamOrNull<TljProfitItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljProfitItem>>(payloadJsonStr, GetTljProfitHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Same flow as getTljMoney, against tljProfit with no extra fields.
     */
    fun getTljProfit(token: String?, callback: ((BaseParam<TljProfitItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        val url = tljProfit
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            inServerTestMode.element = !ServerTestActivty.getLastUrl().isNullOrEmpty() && url.contains(
                ServerTestActivty.getLastUrl().toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.setLastUrl(url)
                ServerTestActivty.setRawBody(body)
                ServerTestActivty.setSecretBody(body)
                ServerTestActivty.setResponse(null)
            }
            if (MineFragment.clickCounter.count() > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            val client =
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15,
                        TimeUnit.SECONDS
                    )
                    .connectTimeout(15,
                        TimeUnit.SECONDS
                    ).cache(Cache).addNetworkInterceptor(
                        CacheInterceptor()
                    )
                    .build()
            //写入请求
            client.newCall(request).enqueue(GetTljProfitHttpPost2(url, inServerTestMode, callback))
        } else {
            // No network: toast at most every 10 s and answer with a 500 error
            if (System.currentTimeMillis() - invalidNetTime > 10000)
                ToastUtils.instance.showToastDefault("网络不给力哦")
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljProfitItem>>(payloadJsonStr, GetTljProfitHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Stamped on every offline call, so the 10 s toast window restarts each time.
            invalidNetTime = System.currentTimeMillis()
        }
    }
}
