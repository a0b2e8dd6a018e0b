package com.zx.zhuanqian.data

import android.os.Environment
import android.os.Handler
import android.os.Looper
import app.coroutine.NetworkUtils
import app.mine.fragment.MineFragment
import app.download.AppLogger
import app.download.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * All requests from this object share one JSON POST pipeline: an offline short-circuit, optional
 * capture for ServerTestActivty, optional file logging, then an async call whose result is always
 * delivered on the main thread.
 */
object DataApiImplCty {

    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {

            return chain.proceed(chain.request())
                    .newBuilder()
                    .removeHeader("pragma")
                    .header("Cache-Control", "max-age=" + 15)
                    .header("Cache-Control", "max-stale=" + 15)
                    .build()
        }
    }
    /**
     * Every read goes back to the string resource. The URL fields below read it only once, when
     * this object is first initialized, so later reads of baseUrl do not change them.
     */
    private var baseUrl: String? = null
        get() {
            return getStringWithDefaultContext(R.string.data_url)
        }

    /**
     * 20 * 1024 * 1024 as a Long is 20,971,520 bytes, the size limit for the shared response
     * cache.
     */
    private val CacheSize = 20 * 1024 * 1024.toLong()
    private val CacheDirectory = Environment.getExternalStorageDirectory().toString() + "/ctjdatacaches"
    private val Cache = okhttp3.Cache(File(CacheDirectory), CacheSize)
    private var unionid: String = ""
    /**
     * post方式提交json格式的表单
     */
    private val httpClient = OkHttpClient()
    var gson = Gson()
    private val settingsUrl = this.baseUrl + "getsetting"

    private val userInfoUrl = this.baseUrl + "getuserinfo"

    private val loginUrl = this.baseUrl + "login"

    private val checkGoldUrl = this.baseUrl + "checkgold"

    private val getGoldUrl = this.baseUrl + "getgold"


    private val excitationUrl = baseUrl + "excitation"

    private val goldListUrl = baseUrl + "goldlist"

    private val cashListUrl = baseUrl + "cashlist"

    private val exchangeListUrl = baseUrl + "exchange"

    private val getPayAccountUrl = baseUrl + "isbindacount"

    private val bindAccountUrl = baseUrl + "bindaccount"

    private val withdrawUrl = baseUrl + "withdraw"

    private val withdrawListUrl = baseUrl + "withdrawlist"

    private val payListUrl = baseUrl + "paylist"

    private val getBoxStateUrl = baseUrl + "getboxstatus"

    private val openBoxUrl = baseUrl + "openbox"

    private val getPopUrl = baseUrl + "getpop"

    private val qrCode = baseUrl + "qrcode"

    private val activityUrl = baseUrl + "activity"

    private val smallvideoyUrl = baseUrl + "smallvideo"

    /**
     * The endpoints from here on are built on NewsApiImpl.baseUrl, not on the data_url resource
     * used above.
     */
    private val updateVideoStatus = NewsApiImpl.baseUrl + "news/Updatevideostatus"

    private val ownAds = NewsApiImpl.baseUrl + "news/ownads"

    private val walkTaskList = NewsApiImpl.baseUrl + "gettasklist"

    private val getWalkTask = NewsApiImpl.baseUrl + "gettask"

    private val walkGold = NewsApiImpl.baseUrl + "walkgoldlist"

    private val applayWalkGold = NewsApiImpl.baseUrl + "Getwalkgold"

    private val allads = NewsApiImpl.baseUrl + "gold/allads"


    private val tljMoneyList = NewsApiImpl.baseUrl + "taoliji/gettaolijin"

    private val tljGoodsList = NewsApiImpl.baseUrl + "taoliji/list"

    private val tljGoodsDetails = NewsApiImpl.baseUrl + "taoliji/goodsinfo"

    private val tljExchange = NewsApiImpl.baseUrl + "taoliji/exchangelijin"

    private val checkTaobaoAuth = NewsApiImpl.baseUrl + "user/auth"

    private val tljInvite = NewsApiImpl.baseUrl + "taoliji/getinviteinfo"

    private val tljMyTeam = NewsApiImpl.baseUrl + "taoliji/myteam"

    private val tljTeamSearch = NewsApiImpl.baseUrl + "taoliji/teamsearch"

    private val tljMyOrder = NewsApiImpl.baseUrl + "taoliji/order"

    private val tljTeamOrder = NewsApiImpl.baseUrl + "taoliji/teamorder"

    private val tljProfit = NewsApiImpl.baseUrl + "taoliji/peronprofit"

    private val tljAmount = NewsApiImpl.baseUrl + "taoliji/withdrawlist"

    private val tljPrivilege = NewsApiImpl.baseUrl + "taoliji/shopwithdrawprivilege"

    private val tljWithdrawUrl = NewsApiImpl.baseUrl + "taoliji/shopwithdraw"

    /**
     * Time of the last request refused for lack of network. It is shared by every method here and
     * is used to throttle the offline toast.
     */
    private var invalidNetTime: Long = 0
    /**
     * Reified so Gson can be given the real TResponse type; the callback runs on the main thread
     * with either a parsed reply or a synthetic failure.
     */
    private inline fun <reified TResponse> httpPost(url: String, jsonBody: String, noinline function: (TResponse) -> Unit) {
        if (!NetworkUtils.isNetworkAvailable()) {
            // The toast shows only if more than 10 s have passed since the last offline attempt.
            // Every offline attempt resets the clock, so repeated attempts made within 10 s of
            // each other show no further toasts.
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            // The failure is built as BaseParam, then serialized and parsed back as TResponse,
            // because the callback only accepts TResponse. The fields are code 500, the message, 0
            // and null.
            val baseParam: BaseParam<TResponse> = BaseParam<TResponse>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<TResponse>>() {}.type)
            val errorBaseRsp = gson.fromJson<TResponse>(json2, object : TypeToken<TResponse>() {}.type)
            Handler(Looper.getMainLooper())
                    .post { function(errorBaseRsp) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // A server test key contained in the URL marks this request for capture by ServerTestActivty
        val isLogRspBody = ServerTestActivty.getKey()?.isNotEmpty() == true && url?.contains(ServerTestActivty.getKey().toString()) ?: false
        if (isLogRspBody) {
            ServerTestActivty.setRequestUrl(url)
            ServerTestActivty.setRequestRaw(jsonBody)
            ServerTestActivty.setRequestSecret(jsonBody)
            // Clearing the key means only the first matching request is captured.
            ServerTestActivty.setKey(null)
        }
        if (MineFragment.DebugConfig.level > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val date = Date(System.currentTimeMillis())
            AppLogger.writeLog("log", "\n" + format.format(date) + "\n")
            AppLogger.writeLog("log", url + "\n")
            AppLogger.writeLog("log", jsonBody + "\n")
        }
        val mediaType = "application/json;charset=utf-8".toMediaType()
        //RequestBody 创建新的请求体
        val body = jsonBody.toRequestBody(mediaType)
        //创建请求
        val request = Request.Builder()
                .url(url)
                .post(body)
                .build()
        // newBuilder shares the base client's pool and dispatcher but works on a copy. The
        // interceptor added below therefore goes only onto this call's client and does not pile up
        // on httpClient.
        val clientBuilder = httpClient.newBuilder()
        clientBuilder
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
        clientBuilder.cache(Cache)
        clientBuilder.addNetworkInterceptor(CacheInterceptor())
        val call = clientBuilder.build().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val failParam: BaseParam<TResponse> = BaseParam<TResponse>(500, "服务器无响应", 0, null)
                val failJson = gson.toJson(failParam, object : TypeToken<BaseParam<TResponse>>() {}.type)
                val failRsp = gson.fromJson<TResponse>(failJson, object : TypeToken<TResponse>() {}.type)
                Handler(Looper.getMainLooper()).post { function(failRsp) }
            }

            // Non-2xx replies also arrive here and are parsed like any other body.
            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so it is kept in a string and used for both
                // logging and parsing.
                val rspBody = response.body?.string() ?: ""
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson returns null, so the callback can receive null. Malformed
                // JSON throws here, on the OkHttp thread, and then the callback is not called.
                val rsp = gson.fromJson<TResponse>(rspBody, object : TypeToken<TResponse>() {}.type)
                Handler(Looper.getMainLooper()).post { function(rsp) }
            }
        })
    }

    /**
     * Same flow as httpPost, written out for BaseParam<GoldCoins>. It sends activity_id and gold
     * on top of the base parameters for authToken.
     */
    fun activityGold(authToken:String, activityId:Long, gold:Int, callback: (BaseParam<GoldCoins>) -> Unit) {
        val body = NewsApiImpl.getBaseParams(authToken)
        body.addProperty("activity_id", activityId)
        body.addProperty("gold", gold)
        // The request body is built first, but nothing is sent while the network is unavailable.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val baseParam: BaseParam<GoldCoins> = BaseParam<GoldCoins>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
            val errorBaseRsp = gson.fromJson<BaseParam<GoldCoins>>(json2, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
            Handler(Looper.getMainLooper())
                    .post { callback(errorBaseRsp) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        val url = this.activityUrl
        val json = body.toString()
        // The key check is the same as in httpPost. A matching request is captured once, after
        // which the key is cleared.
        val isLogRspBody = (ServerTestActivty.getKey()?.isNotEmpty() ?: false) && url?.contains(ServerTestActivty.getKey().toString()) ?: false
        if (isLogRspBody) {
            ServerTestActivty.setRequestUrl(url)
            ServerTestActivty.setRequestRaw(json)
            ServerTestActivty.setRequestSecret(json)
            ServerTestActivty.setKey(null)
        }
        if (MineFragment.DebugConfig.level > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val date = Date(System.currentTimeMillis())
            AppLogger.writeLog("log", "\n" + format.format(date) + "\n")
            AppLogger.writeLog("log", url + "\n")
            AppLogger.writeLog("log", json + "\n")
        }
        val mediaType = "application/json;charset=utf-8".toMediaType()
        //RequestBody 创建新的请求体
        val requestBody = json.toRequestBody(mediaType)
        //创建请求
        val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
        val clientBuilder = httpClient.newBuilder()
        clientBuilder
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
        clientBuilder.cache(Cache)
        clientBuilder.addNetworkInterceptor(CacheInterceptor())
        val call = clientBuilder.build().newCall(request)
        call.enqueue(object : Callback {
            // The type is concrete here, so the failure object goes to the callback directly
            // without a JSON round trip.
            override fun onFailure(call: Call, e: IOException) {
                val failParam: BaseParam<GoldCoins> = BaseParam<GoldCoins>(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(failParam) }
            }

            override fun onResponse(call: Call, response: Response) {
                val rspBody = response.body?.string() ?: ""
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson yields null, and malformed JSON throws before the
                // callback is posted.
                val rsp = gson.fromJson<BaseParam<GoldCoins>>(rspBody, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }
    /**
     * Same flow as activityGold. It posts "id" to the walk-gold endpoint and returns
     * BaseParam<WalkGoldListItem>.
     */
    fun applyWalkGold(authToken:String, id:Int, callback: (BaseParam<WalkGoldListItem>) -> Unit) {
        val body = NewsApiImpl.getBaseParams(authToken)
        body.addProperty("id", id)
        // This uses the same 10 s toast throttle and the same shared invalidNetTime as every other
        // method.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val baseParam: BaseParam<WalkGoldListItem> = BaseParam<WalkGoldListItem>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<WalkGoldListItem>>() {}.type)
            val errorBaseRsp = gson.fromJson<BaseParam<WalkGoldListItem>>(json2, object : TypeToken<BaseParam<WalkGoldListItem>>() {}.type)
            Handler(Looper.getMainLooper())
                    .post { callback(errorBaseRsp) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        val url = this.applayWalkGold
        val json = body.toString()
        val isLogRspBody = (ServerTestActivty.getKey()?.isNotEmpty() ?: false) && url?.contains(ServerTestActivty.getKey().toString()) ?: false
        if (isLogRspBody) {
            ServerTestActivty.setRequestUrl(url)
            ServerTestActivty.setRequestRaw(json)
            ServerTestActivty.setRequestSecret(json)
            ServerTestActivty.setKey(null)
        }
        if (MineFragment.DebugConfig.level > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val date = Date(System.currentTimeMillis())
            AppLogger.writeLog("log", "\n" + format.format(date) + "\n")
            AppLogger.writeLog("log", url + "\n")
            AppLogger.writeLog("log", json + "\n")
        }
        val mediaType = "application/json;charset=utf-8".toMediaType()
        //RequestBody 创建新的请求体
        val requestBody = json.toRequestBody(mediaType)
        //创建请求
        val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
        val clientBuilder = httpClient.newBuilder()
        clientBuilder
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
        clientBuilder.cache(Cache)
        clientBuilder.addNetworkInterceptor(CacheInterceptor())
        val call = clientBuilder.build().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val failParam: BaseParam<WalkGoldListItem> = BaseParam<WalkGoldListItem>(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(failParam) }
            }

            override fun onResponse(call: Call, response: Response) {
                val rspBody = response.body?.string() ?: ""
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson yields null, and malformed JSON throws before the
                // callback is posted.
                val rsp = gson.fromJson<BaseParam<WalkGoldListItem>>(rspBody, object : TypeToken<BaseParam<WalkGoldListItem>>() {}.type)
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }
    /**
     * authToken may be null and is passed to NewsApiImpl.getBaseParams unchanged. The method posts
     * task_id and type to the get-task endpoint.
     */
    fun applyWalkTask(authToken:String?, taskId:Long, walkTaskType:Int, callback: (BaseParam<ApplyWalkTaskItem>) -> Unit) {
        val body = NewsApiImpl.getBaseParams(authToken)
        body.addProperty("task_id", taskId)
        body.addProperty("type", walkTaskType)
        // When offline, the callback still runs, on the main thread, with a synthetic code-500
        // reply.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val baseParam: BaseParam<ApplyWalkTaskItem> = BaseParam<ApplyWalkTaskItem>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<ApplyWalkTaskItem>>() {}.type)
            val errorBaseRsp = gson.fromJson<BaseParam<ApplyWalkTaskItem>>(json2, object : TypeToken<BaseParam<ApplyWalkTaskItem>>() {}.type)
            Handler(Looper.getMainLooper())
                    .post { callback(errorBaseRsp) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // The getWalkTask URL is used here, not walkTaskList.
        val url = this.getWalkTask
        val json = body.toString()
        val isLogRspBody = (ServerTestActivty.getKey()?.isNotEmpty() ?: false) && url?.contains(ServerTestActivty.getKey().toString()) ?: false
        if (isLogRspBody) {
            ServerTestActivty.setRequestUrl(url)
            ServerTestActivty.setRequestRaw(json)
            ServerTestActivty.setRequestSecret(json)
            ServerTestActivty.setKey(null)
        }
        if (MineFragment.DebugConfig.level > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val date = Date(System.currentTimeMillis())
            AppLogger.writeLog("log", "\n" + format.format(date) + "\n")
            AppLogger.writeLog("log", url + "\n")
            AppLogger.writeLog("log", json + "\n")
        }
        val mediaType = "application/json;charset=utf-8".toMediaType()
        //RequestBody 创建新的请求体
        val requestBody = json.toRequestBody(mediaType)
        //创建请求
        val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
        val clientBuilder = httpClient.newBuilder()
        clientBuilder
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
        clientBuilder.cache(Cache)
        clientBuilder.addNetworkInterceptor(CacheInterceptor())
        val call = clientBuilder.build().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val failParam: BaseParam<ApplyWalkTaskItem> = BaseParam<ApplyWalkTaskItem>(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(failParam) }
            }

            override fun onResponse(call: Call, response: Response) {
                val rspBody = response.body?.string() ?: ""
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson yields null, and malformed JSON throws before the
                // callback is posted.
                val rsp = gson.fromJson<BaseParam<ApplyWalkTaskItem>>(rspBody, object : TypeToken<BaseParam<ApplyWalkTaskItem>>() {}.type)
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }

}
