/*
 * Wraps the app's HTTP API in one singleton. Each request method builds a JSON body from
 * NewsApiImpl.getBaseParams plus its own fields and posts it with OkHttp to a fixed endpoint. The
 * Gson-parsed BaseParam result goes to a callback posted on the main looper, except the two
 * suspend methods, which return it. Every method that sends a request with a callback first checks
 * connectivity; offline, it answers with a synthesized code-500 BaseParam and toasts only when
 * more than 10 s have passed since the previous offline answer, which is tracked in the shared
 * invalidNetTime. Before sending, a request whose URL contains ServerTestActivty.key is copied
 * into ServerTestActivty's static fields, and when MineFragment.clickCount exceeds 12 its URL and
 * body go to AppLogger. Each request derives a client from the shared httpClient with the shared
 * Cache and a CacheInterceptor: 15-second timeouts for the callback methods, 60 seconds for the
 * suspend path.
 */
package com.zx.zhuanqian.data

import android.os.Environment
import android.os.Handler
import android.os.Looper
import app.coroutine.CoroutineHelpers.withIoContextOrScope
import app.coroutine.NetworkUtils
import app.download.AppLogger
import app.download.ToastUtils
import app.mine.fragment.MineFragment
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.SerializedName as c
import com.google.gson.reflect.TypeToken
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import news.iface.models.AppTaskRow
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Singleton that owns all shared request state: the disk cache, the base OkHttpClient, the Gson
 * instance, the endpoint URL strings and the offline-toast timestamp. Because it is an object, its
 * property initializers run once, on first access. After that the endpoint strings are fixed and
 * every caller shares one invalidNetTime and one Cache directory.
 */
object DataApiImplCty {

    /**
     * Network interceptor attached to every client derived below. It runs after the request
     * reaches the network and before the response climbs back through OkHttp's cache layer, so the
     * headers it writes are the ones the cache layer sees.
     */
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {

            return chain.proceed(chain.request())
                    .newBuilder()
                    .removeHeader("pragma")
                    .header("Cache-Control", "max-age=" + 15 + ", max-stale=" + 15)
                    .build()
        }
    }
    /**
     * Every read goes through the custom getter below, which returns the string resource data_url
     * via getStringWithDefaultContext; the getter never returns the null initializer. Each URL
     * field that follows reads it once, while the object initializes, and appends a path to it.
     */
    private var baseUrl: String? = null
        get() {
            return getStringWithDefaultContext(R.string.data_url)
        }

    /**
     * Cache size in bytes. 1024.toLong() is evaluated first, so the whole product is computed as a
     * Long: 20 * 1024 * 1024 = 20,971,520 bytes, that is 20 MiB.
     */
    val CacheSize = 20 * 1024 * 1024.toLong()
    /**
     * Directory for the HTTP cache: the external storage root with "/ctjdatacaches" appended,
     * computed once when the object initializes. For a root of /storage/emulated/0 the result is
     * /storage/emulated/0/ctjdatacaches.
     */
    val CacheDirectory = Environment.getExternalStorageDirectory().toString() + "/ctjdatacaches"
    /**
     * The single Cache instance for the process. Every client built below passes this same object
     * to cache(), so all requests share one directory and one 20 MiB limit instead of each opening
     * its own cache over the same folder.
     */
    val Cache = okhttp3.Cache(File(CacheDirectory), CacheSize)
    /**
     * post方式提交json格式的表单
     */
    val httpClient = OkHttpClient()
    @JvmField
    var gson = Gson()
    /**
     * Returns the same shared instance as the gson field. It is used by createErrorBaseRsp and by
     * the nested callback classes, so reassigning gson also changes what this returns.
     */
    fun getGson() = gson
    /**
     * Endpoint posted by getGlobalSettings. Like every URL field here, the string is concatenated
     * once during object initialization, so later reads of baseUrl do not change it.
     */
    private val settingsUrl = this.baseUrl + "getsetting"

    /**
     * Endpoint posted by getUserBaseInfoByAuthToken with only the base parameters.
     */
    private val userInfoUrl = this.baseUrl + "getuserinfo"

    /**
     * Endpoint posted by getUserBaseInfoByWX with open_id and access_token added to the base
     * parameters.
     */
    private val loginUrl = this.baseUrl + "login"

    /**
     * Endpoint shared by both checkGold overloads: the callback version and the suspend version
     * that returns the result.
     */
    private val checkGoldUrl = this.baseUrl + "checkgold"

    /**
     * Endpoint shared by both getGold overloads, callback and suspend, each sending type and
     * content_id.
     */
    private val getGoldUrl = this.baseUrl + "getgold"


    /**
     * Written without "this.", but it reads the same baseUrl getter as the fields above. Posted by
     * excitationGold with a gold amount.
     */
    private val excitationUrl = baseUrl + "excitation"

    /**
     * Endpoint posted by getGoldList with a page number.
     */
    private val goldListUrl = baseUrl + "goldlist"

    /**
     * Endpoint posted by getCashList with a page number; its rows are parsed as GoldListItem, like
     * getGoldList.
     */
    private val cashListUrl = baseUrl + "cashlist"

    /**
     * Posted by channgeGoldToRmb, which sends only the base parameters and reads a
     * BaseParam<GoldCoins>.
     */
    private val exchangeListUrl = baseUrl + "exchange"

    /**
     * Endpoint posted by getPayAccountInfo; the reply is read as PayAccountData.
     */
    private val getPayAccountUrl = baseUrl + "isbindacount"

    /**
     * Endpoint posted by setAliPayAccountInfo with type, account and account_name.
     */
    private val bindAccountUrl = baseUrl + "bindaccount"

    /**
     * Endpoint for the non-shop branch of withdrawWithAliPayAccount, which sends the amount under
     * the key cash.
     */
    private val withdrawUrl = baseUrl + "withdraw"

    /**
     * Endpoint posted by getWithdrawList; the reply data is a list of WithdrawListItem.
     */
    private val withdrawListUrl = baseUrl + "withdrawlist"

    /**
     * Endpoint posted by getSystemWithdrawInfo with a type; the reply data is a list of Double.
     */
    private val payListUrl = baseUrl + "paylist"

    /**
     * Endpoint posted by getBoxState; the reply is read as BoxState.
     */
    private val getBoxStateUrl = baseUrl + "getboxstatus"

    /**
     * Endpoint posted by openBox; the reply is read as BoxState, like getBoxState.
     */
    private val openBoxUrl = baseUrl + "openbox"

    /**
     * Endpoint posted by getPopWnd with a type; the reply is read as PopWnd.
     */
    private val getPopUrl = baseUrl + "getpop"

    /**
     * Endpoint posted by getShareUrl; the reply is read as Share.
     */
    private val qrCode = baseUrl + "qrcode"

    /**
     * Endpoint posted by activityGold with activity_id and gold.
     */
    private val activityUrl = baseUrl + "activity"

    /**
     * Endpoint posted by smallvideoGold with a gold amount.
     */
    private val smallvideoyUrl = baseUrl + "smallvideo"

    /**
     * From here on the prefix is NewsApiImpl.baseUrl, not this object's baseUrl, taken as it
     * stands when this object initializes. Posted by updateShortVideoStatus with an id.
     */
    private val updateVideoStatus = NewsApiImpl.baseUrl + "news/Updatevideostatus"

    /**
     * Endpoint posted by getOwnAds; the reply data is a list of OwnAdListItem.
     */
    private val ownAds = NewsApiImpl.baseUrl + "news/ownads"

    /**
     * Endpoint posted by getWalkTaskRows; the reply data is a list of WalkTaskListItem.
     */
    private val walkTaskList = NewsApiImpl.baseUrl + "gettasklist"

    /**
     * Endpoint posted by applyWalkTask with task_id and type.
     */
    private val getWalkTask = NewsApiImpl.baseUrl + "gettask"

    /**
     * Endpoint posted by getWalkGoldRows; the reply data is a list of WalkGoldListItem.
     */
    private val walkGold = NewsApiImpl.baseUrl + "walkgoldlist"

    /**
     * Endpoint posted by applyWalkGold with an id. The path starts with a capital G, and
     * contains() on the server test key is case-sensitive.
     */
    private val applayWalkGold = NewsApiImpl.baseUrl + "Getwalkgold"

    /**
     * Endpoint posted by completeClickTask with ad_id and gold.
     */
    private val allads = NewsApiImpl.baseUrl + "gold/allads"


    /**
     * Endpoint posted by getTljMoney. Its 200 replies are decoded from Base64 by
     * GetTljMoneyHttpPost2 before JSON parsing.
     */
    private val tljMoneyList = NewsApiImpl.baseUrl + "taoliji/gettaolijin"

    /**
     * Endpoint posted by getTljGoodsInfo with a page number; the reply is read as TljGoodsInfoItem
     * after Base64 decoding.
     */
    private val tljGoodsList = NewsApiImpl.baseUrl + "taoliji/list"

    /**
     * Endpoint posted by getTljGoodsDetails with goodsId; the reply is Base64-decoded like the
     * other Tlj GET-style calls.
     */
    private val tljGoodsDetails = NewsApiImpl.baseUrl + "taoliji/goodsinfo"

    /**
     * Endpoint posted by exchangeTljMoney, whose lijinApplyId argument travels under the key
     * goodsId.
     */
    private val tljExchange = NewsApiImpl.baseUrl + "taoliji/exchangelijin"

    /**
     * Endpoint posted by checkTaobaoAuth; the reply is read as TljCheckAuthItem.
     */
    private val checkTaobaoAuth = NewsApiImpl.baseUrl + "user/auth"

    /**
     * Endpoint posted by getTljInviteInfo; replies with status 200 are Base64-decoded.
     */
    private val tljInvite = NewsApiImpl.baseUrl + "taoliji/getinviteinfo"

    /**
     * Endpoint posted by getTljTeamInfo with page and type.
     */
    private val tljMyTeam = NewsApiImpl.baseUrl + "taoliji/myteam"

    /**
     * Endpoint posted by searchTljTeam with user_name and page.
     */
    private val tljTeamSearch = NewsApiImpl.baseUrl + "taoliji/teamsearch"

    /**
     * Endpoint posted by getTljMyOrder with page and status; replies with status 200 are
     * Base64-decoded.
     */
    private val tljMyOrder = NewsApiImpl.baseUrl + "taoliji/order"

    /**
     * Endpoint posted by getTljTeamOrder with page and status; unlike tljMyOrder, its reply is
     * plain JSON.
     */
    private val tljTeamOrder = NewsApiImpl.baseUrl + "taoliji/teamorder"

    /**
     * Endpoint posted by getTljProfit; replies with status 200 are Base64-decoded.
     */
    private val tljProfit = NewsApiImpl.baseUrl + "taoliji/peronprofit"

    /**
     * Endpoint posted by getTljAmount, which reads the reply as TljAmountItem even though the path
     * ends in withdrawlist.
     */
    private val tljAmount = NewsApiImpl.baseUrl + "taoliji/withdrawlist"

    /**
     * Endpoint posted by checkTljPrivilege; the reply is read as TljPrivilegeItem.
     */
    private val tljPrivilege = NewsApiImpl.baseUrl + "taoliji/shopwithdrawprivilege"

    /**
     * Endpoint for the shop branch of withdrawWithAliPayAccount, which sends the amount under the
     * key shop_amount.
     */
    private val tljWithdrawUrl = NewsApiImpl.baseUrl + "taoliji/shopwithdraw"

    /**
     * Time in ms of the most recent offline answer, shared by every request method. A toast shows
     * only when now - invalidNetTime > 10000, and every offline answer updates it whether or not
     * it toasted. Example: offline calls at t = 0, 4000 and 12000 ms toast only at 0, because at
     * 12000 the gap from 4000 is 8000. The initial 0 makes the first offline call toast.
     */
    var invalidNetTime: Long = 0
    /**
     * Generic callback form of the request flow. TResponse is reified so the anonymous TypeToken
     * objects inside capture the caller's concrete type, such as BaseParam<GoldCoins>, instead of
     * an erased one. The offline and failure answers are a serialized BaseParam read back as
     * TResponse, so TResponse should have BaseParam's JSON shape. function is noinline because it
     * is stored in the Callback object and in posted lambdas, which an inlined lambda cannot be.
     */
    private inline fun <reified TResponse> httpPost(url: String, jsonBody: String, noinline function: (TResponse) -> Unit) {
        // The connectivity check comes before any capture or logging, so with no network nothing
        // reaches ServerTestActivty or the log and no request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            // Toast throttle: it shows only when more than 10,000 ms have passed since
            // invalidNetTime; see the worked example on that field.
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            // Failure envelope: code 500, count 0, null data. It is serialized and then read back
            // as TResponse so it can be passed to a callback typed TResponse.
            val baseParam: BaseParam<TResponse> = BaseParam<TResponse>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<TResponse>>() {}.type)
            // Gson leaves out the null data field by default, so the JSON read here holds only
            // code, msg and count, and the TResponse built from it has data null.
            val errorBaseRsp = gson.fromJson<TResponse>(json2, object : TypeToken<TResponse>() {}.type)
            // Posted rather than called directly, so even the offline answer reaches function on
            // the main thread, after the message currently running there has finished.
            Handler(Looper.getMainLooper())
                    .post { function(errorBaseRsp) }
            // Updated after every offline answer, toasted or not, so a steady stream of offline
            // calls keeps the toast suppressed.
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // A server test key contained in the URL marks this request for capture by ServerTestActivty
        val isLogRspBody = ServerTestActivty.key?.isNotEmpty() == true && url?.contains(ServerTestActivty.key.toString()) ?: false
        // Capture for the server test screen: the URL and body go into its static fields.
        // requestRaw and requestSecret both receive the same JSON string.
        if (isLogRspBody) {
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = jsonBody
            ServerTestActivty.requestSecret = jsonBody
            // Clearing key makes the capture one-shot: later requests, even to this same URL, no
            // longer match until the key is set again. The local isLogRspBody still carries this
            // request's flag to the response log in onResponse.
            ServerTestActivty.key = null
        }
        // Diagnostic log, written only when MineFragment.clickCount exceeds 12: a timestamp framed
        // by newlines, then the URL, then the request body, each sent to the "log" target through
        // AppLogger.writeLog. A new SimpleDateFormat is made per call, so no formatter is shared
        // across threads.
        if (MineFragment.clickCount > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date(System.currentTimeMillis())
            AppLogger.writeLog("log", "\n" + format.format(date) + "\n")
            AppLogger.writeLog("log", url + "\n")
            AppLogger.writeLog("log", jsonBody + "\n")
        }
        // JSON content type with an explicit utf-8 charset; toRequestBody encodes the string with
        // this charset when it builds the body.
        val mediaType = "application/json;charset=utf-8".toMediaType()
        //RequestBody 创建新的请求体
        val body = jsonBody.toRequestBody(mediaType)
        //创建请求
        val request = Request.Builder()
                .url(url)
                .post(body)
                .build()
        // newBuilder() starts from the shared httpClient, so the derived client reuses its
        // connection pool and dispatcher while applying its own timeouts, cache and interceptor.
        // httpClient itself is never changed by this.
        val clientBuilder = httpClient.newBuilder()
        clientBuilder
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
        // The shared 20 MiB Cache; every client built this way writes into the same directory.
        clientBuilder.cache(Cache)
        // A new CacheInterceptor for each client. It keeps no state, so creating one per call
        // costs only an allocation.
        clientBuilder.addNetworkInterceptor(CacheInterceptor())
        // The client is built and discarded per request; only the Call made from it is kept, and
        // it is enqueued at once.
        val call = clientBuilder.build().newCall(request)
        // enqueue returns immediately; both callbacks run later on an OkHttp worker thread, which
        // is why every result is handed to the main looper instead of being delivered there.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Any transport failure, such as a timeout, refused connection or cancellation,
                // reaches the caller only as this code-500 envelope; the exception itself is
                // dropped.
                val failParam: BaseParam<TResponse> = BaseParam<TResponse>(500, "服务器无响应", 0, null)
                val failJson = gson.toJson(failParam, object : TypeToken<BaseParam<TResponse>>() {}.type)
                val failRsp = gson.fromJson<TResponse>(failJson, object : TypeToken<TResponse>() {}.type)
                Handler(Looper.getMainLooper()).post { function(failRsp) }
            }

            // Runs for every HTTP status. Nothing here checks isSuccessful, so the body of a 4xx
            // or 5xx reply is parsed the same way as a 200 body.
            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body and closes it, which also releases the connection;
                // a missing body becomes an empty string.
                val rspBody = response.body?.string() ?: ""
                // Only for a request captured for the server test screen: the raw reply is
                // appended to the log, whatever clickCount is.
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson returns null, so the callback can receive null. Malformed
                // JSON gets the failure result.
                val rsp = try {
                    // The anonymous TypeToken captures the reified TResponse, so Gson sees the
                    // full generic type, including the type argument of data.
                    gson.fromJson<TResponse>(rspBody, object : TypeToken<TResponse>() {}.type)
                } catch (e: JsonSyntaxException) {
                    // onFailure is called directly on this worker thread, with the parse error
                    // wrapped as an IOException only to fit its signature. The return keeps
                    // function from being called a second time for the same request.
                    onFailure(call, IOException(e))
                    return
                }
                // Posts whatever Gson produced, null included, to the main thread.
                Handler(Looper.getMainLooper()).post { function(rsp) }
            }
        })
    }

    /**
     * Posts activity_id and gold to activityUrl and reports a BaseParam<GoldCoins>. The steps
     * match httpPost written out with a fixed type: offline fallback, one-shot capture for the
     * server test screen, optional logging, a 15-second request, and parsing on reply.
     */
    fun activityGold(authToken:String, activityId:Long, gold:Int, callback: (BaseParam<GoldCoins>) -> Unit) {
        // The body starts from the object returned by NewsApiImpl.getBaseParams(authToken); the
        // addProperty calls append activity_id and gold, so the JSON sent holds the base fields
        // plus these two.
        val body = NewsApiImpl.getBaseParams(authToken)
        body.addProperty("activity_id", activityId)
        body.addProperty("gold", gold)
        // The body is built before the connectivity check, but when offline nothing is sent,
        // logged or captured.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val baseParam: BaseParam<GoldCoins> = BaseParam<GoldCoins>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
            // Round-trips the failure envelope through Gson to get a new BaseParam<GoldCoins>. The
            // result has code 500, count 0 and data null: the same values onFailure builds
            // directly.
            val errorBaseRsp = gson.fromJson<BaseParam<GoldCoins>>(json2, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
            Handler(Looper.getMainLooper())
                    .post { callback(errorBaseRsp) }
            // Updated after every offline answer, so repeated offline calls keep postponing the
            // next toast.
            invalidNetTime = System.currentTimeMillis()
            return
        }
        val url = this.activityUrl
        val json = body.toString()
        // Capture flag: key must be non-empty and occur in the URL as a substring. For example, a
        // key of "activity" matches because activityUrl ends in that path, while a key of
        // "Activity" does not, since contains() is case-sensitive.
        val isLogRspBody = (ServerTestActivty.key?.isNotEmpty() ?: false) && url?.contains(ServerTestActivty.key.toString()) ?: false
        if (isLogRspBody) {
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = json
            ServerTestActivty.requestSecret = json
            // As in httpPost, clearing key limits the capture to this one request.
            ServerTestActivty.key = null
        }
        // Request log, gated on clickCount exceeding 12: timestamp, URL and body, in that order.
        if (MineFragment.clickCount > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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
        // Derived client with 15-second read, write and connect timeouts and the shared cache;
        // httpClient itself is left untouched.
        val clientBuilder = httpClient.newBuilder()
        clientBuilder
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
        clientBuilder.cache(Cache)
        clientBuilder.addNetworkInterceptor(CacheInterceptor())
        val call = clientBuilder.build().newCall(request)
        // Asynchronous; the callbacks below run on an OkHttp worker thread and hand their results
        // to the main looper.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Unlike the offline branch, the failure envelope is built directly, without a
                // Gson round trip; the field values are identical.
                val failParam: BaseParam<GoldCoins> = BaseParam<GoldCoins>(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(failParam) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The whole body is read and closed; a missing body becomes an empty string, for
                // which Gson returns null.
                val rspBody = response.body?.string() ?: ""
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson yields null, and malformed JSON gets the failure result.
                val rsp = try {
                    // The HTTP status is not checked, so any parseable body, whatever its status
                    // code, reaches the callback.
                    gson.fromJson<BaseParam<GoldCoins>>(rspBody, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON is routed through onFailure, so the caller sees the code-500
                    // envelope. The return prevents a second callback.
                    onFailure(call, IOException(e))
                    return
                }
                // A null parse result, from an empty body, is passed on unchanged.
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }
    /**
     * Posts id to applayWalkGold and reports a BaseParam<WalkGoldListItem>. The flow matches
     * activityGold step for step, including the one-shot capture that clears
     * ServerTestActivty.key.
     */
    fun applyWalkGold(authToken:String, id:Int, callback: (BaseParam<WalkGoldListItem>) -> Unit) {
        val body = NewsApiImpl.getBaseParams(authToken)
        // id is sent as a JSON number under the key id.
        body.addProperty("id", id)
        // With no network, nothing is sent; the caller gets the code-500 envelope on the main
        // thread.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val baseParam: BaseParam<WalkGoldListItem> = BaseParam<WalkGoldListItem>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<WalkGoldListItem>>() {}.type)
            // Gson round trip that yields a fresh BaseParam<WalkGoldListItem> with code 500 and
            // null data.
            val errorBaseRsp = gson.fromJson<BaseParam<WalkGoldListItem>>(json2, object : TypeToken<BaseParam<WalkGoldListItem>>() {}.type)
            Handler(Looper.getMainLooper())
                    .post { callback(errorBaseRsp) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        val url = this.applayWalkGold
        val json = body.toString()
        // Capture match example: a key of "Getwalkgold" matches this URL, but "getwalkgold" does
        // not, because contains() is case-sensitive.
        val isLogRspBody = (ServerTestActivty.key?.isNotEmpty() ?: false) && url?.contains(ServerTestActivty.key.toString()) ?: false
        if (isLogRspBody) {
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = json
            ServerTestActivty.requestSecret = json
            // key is cleared, so only this request is captured.
            ServerTestActivty.key = null
        }
        // Request log, written only when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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
        // Derived per-call client; it shares httpClient's pool and dispatcher.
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
                // Transport failure, answered with a directly built code-500 envelope.
                val failParam: BaseParam<WalkGoldListItem> = BaseParam<WalkGoldListItem>(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(failParam) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read fully and closed; a missing body becomes an empty string.
                val rspBody = response.body?.string() ?: ""
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson yields null, and malformed JSON gets the failure result.
                val rsp = try {
                    // No status check: an error page that happens to be valid JSON is parsed like
                    // a success.
                    gson.fromJson<BaseParam<WalkGoldListItem>>(rspBody, object : TypeToken<BaseParam<WalkGoldListItem>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    // The parse error goes through onFailure so the caller receives the code-500
                    // envelope; the return stops further processing.
                    onFailure(call, IOException(e))
                    return
                }
                // The callback runs on the main thread with the parsed value, which may be null
                // for an empty body.
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }
    /**
     * Posts task_id and type to getWalkTask and reports a BaseParam<ApplyWalkTaskItem>. authToken
     * may be null here and is passed to getBaseParams as it is. The flow otherwise mirrors
     * activityGold.
     */
    fun applyWalkTask(authToken:String?, taskId:Long, walkTaskType:Int, callback: (BaseParam<ApplyWalkTaskItem>) -> Unit) {
        // The body starts from the base parameters for the token, then gets task_id (a Long) and
        // type (walkTaskType).
        val body = NewsApiImpl.getBaseParams(authToken)
        body.addProperty("task_id", taskId)
        body.addProperty("type", walkTaskType)
        // The offline fallback runs before any capture or logging.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val baseParam: BaseParam<ApplyWalkTaskItem> = BaseParam<ApplyWalkTaskItem>(500, "服务器无响应", 0, null)
            val json2 = gson.toJson(baseParam, object : TypeToken<BaseParam<ApplyWalkTaskItem>>() {}.type)
            // The code-500 envelope is re-read as BaseParam<ApplyWalkTaskItem> so the callback's
            // type matches.
            val errorBaseRsp = gson.fromJson<BaseParam<ApplyWalkTaskItem>>(json2, object : TypeToken<BaseParam<ApplyWalkTaskItem>>() {}.type)
            Handler(Looper.getMainLooper())
                    .post { callback(errorBaseRsp) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        val url = this.getWalkTask
        val json = body.toString()
        // Capture match on the gettask path, with the same substring and non-empty rules as in
        // activityGold.
        val isLogRspBody = (ServerTestActivty.key?.isNotEmpty() ?: false) && url?.contains(ServerTestActivty.key.toString()) ?: false
        if (isLogRspBody) {
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = json
            ServerTestActivty.requestSecret = json
            // Clears key, so the capture applies to this request only.
            ServerTestActivty.key = null
        }
        // Optional request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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
        // Derived client with 15-second timeouts, the shared Cache and a fresh CacheInterceptor.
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
                // Failure envelope built directly; the IOException's details are not passed on.
                val failParam: BaseParam<ApplyWalkTaskItem> = BaseParam<ApplyWalkTaskItem>(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(failParam) }
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body becomes "", which Gson turns into null.
                val rspBody = response.body?.string() ?: ""
                if (isLogRspBody) {
                    AppLogger.writeLog("log", rspBody + "\n")
                }
                // For an empty body Gson yields null, and malformed JSON gets the failure result.
                val rsp = try {
                    // Parsed regardless of HTTP status.
                    gson.fromJson<BaseParam<ApplyWalkTaskItem>>(rspBody, object : TypeToken<BaseParam<ApplyWalkTaskItem>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON becomes the failure envelope through onFailure.
                    onFailure(call, IOException(e))
                    return
                }
                // The parsed value, possibly null, is delivered on the main thread.
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }

    /**
     * 按 type 与 content_id 请求 checkgold 接口
     */
    fun checkGold (authToken : String, type : Int, contentId : Long, callback : (checkgold: BaseParam<GoldCoins>) -> Unit)
    {
        // The body starts from the base parameters for authToken, then gets type and content_id as
        // numbers.
        var params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("type", type)
        params.addProperty("content_id", contentId)
        // contextSign and contextReal are two identical serializations of the same params. The
        // first goes to requestSecret and the log; the second is captured as requestRaw and is
        // what gets sent.
        val contextSign = params.toString()
        val contextReal = params.toString()

        // Connectivity is checked with isNetworkAvailable, after the body has been built.
        if (!NetworkUtils.isNetworkAvailable())
        {
            // Throttled toast: it shows only when more than 10 s have passed since the last
            // offline answer.
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            // The declared type BaseParam<GoldCoins> is what fixes createErrorBaseRsp's reified
            // TResponse; without it the type argument could not be inferred.
            val baseRsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            // doCallbackInMainLoop posts the answer, so even offline the callback runs later, on
            // the main thread.
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // Requests whose URL contains the test server's filter are mirrored to the test screen
        val isFake = !ServerTestActivty.key.isNullOrEmpty() && checkGoldUrl.contains(ServerTestActivty.key.toString())
        // Unlike the one-shot capture in activityGold, key is not cleared here, so every later
        // checkGold request keeps matching and overwrites the captured fields.
        if (isFake)
        {
            ServerTestActivty.requestUrl = checkGoldUrl
            ServerTestActivty.requestSecret = contextSign
            ServerTestActivty.requestRaw = contextReal
            // responseRaw is reset so the test screen does not show the previous request's reply
            // while this one is pending; the callback class fills it in when a 2xx reply arrives.
            ServerTestActivty.responseRaw = null
        }
        // Request log with timestamp, URL and body when clickCount exceeds 12.
        if (MineFragment.clickCount > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", checkGoldUrl+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        // contextReal is the string actually sent, encoded as utf-8 JSON.
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(checkGoldUrl).post(requestBody).build()
        // Builds the derived client inline and enqueues the call. The named
        // CheckGoldHttpPostCallback receives the URL and the capture flag as arguments, because as
        // a nested class it cannot see this function's locals.
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CheckGoldHttpPostCallback(checkGoldUrl, isFake, callback))
    }
    /**
     * Named Callback for checkGold. It copies its constructor arguments into properties in init;
     * requestUrl is used only for the reply log, and isFake decides whether the reply is copied to
     * ServerTestActivty.responseRaw.
     */
    private class CheckGoldHttpPostCallback internal constructor(requestUrl : String, isFake: Boolean, callback : (checkgold: BaseParam<GoldCoins>) -> Unit) : Callback
    {
        var requestUrl : String = ""
        var isFake = false
        // Starts as an empty lambda and is replaced in init before any reply can arrive, so the
        // caller's callback is the one that gets invoked.
        private var callback : ((checkgold: BaseParam<GoldCoins>) -> Unit) = {}
        // Copies the constructor parameters into the properties declared above, which the callback
        // methods read later on the worker thread.
        init
        {
            this.requestUrl = requestUrl
            this.isFake = isFake
            this.callback = callback
        }
        // Transport failure: the code-500 envelope from createErrorBaseRsp, delivered on the main
        // thread. For a captured request, responseRaw stays null.
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        // Only 2xx replies are parsed. Any other status is closed and answered with the code-500
        // envelope, so the server's own status code does not reach the caller.
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                // The !! relies on OkHttp handing a non-null body to onResponse; string() reads it
                // fully and closes it.
                val contextSign = response.body!!.string()
                // Reply log, written after the request log and again gated on clickCount exceeding
                // 12.
                if (MineFragment.clickCount > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                // The raw text is stored before parsing, so the test screen shows it even when it
                // is not valid JSON.
                if (isFake)
                {
                    ServerTestActivty.responseRaw = contextSign
                }
                try {
                    // A 2xx reply with an empty body parses to null, and that null is what the
                    // callback receives.
                    val rsp = getGson().fromJson<BaseParam<GoldCoins>>(contextSign, object : TypeToken<BaseParam<GoldCoins>>() {}.type)
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : IOException)
                {
                    // Answers with the same code-500 envelope as a transport failure.
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
                catch (e : JsonSyntaxException)
                {
                    // Malformed JSON gets the code-500 envelope instead of an exception on the
                    // worker thread.
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                // Closed explicitly because the body is never read on this path, so the connection
                // is released.
                response.close()
                val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    /**
     * 金币兑换人民币
     */
    fun channgeGoldToRmb (authToken : String, callback : (channgegold: BaseParam<GoldCoins>) -> Unit)
    {
        // Only the base parameters are sent; the function adds no fields of its own.
        var params = NewsApiImpl.getBaseParams(authToken)
        val contextSign = params.toString()
        val contextReal = params.toString()

        // With no network, no request is made; the caller gets the code-500 envelope.
        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            // The expected type BaseParam<GoldCoins> selects createErrorBaseRsp's reified type.
            val baseRsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // The capture is matched against exchangeListUrl, the URL this method posts to. As in
        // checkGold, key stays set.
        val isFake = !ServerTestActivty.key.isNullOrEmpty() && exchangeListUrl.contains(ServerTestActivty.key.toString())
        if (isFake)
        {
            ServerTestActivty.requestUrl = exchangeListUrl
            ServerTestActivty.requestSecret = contextSign
            ServerTestActivty.requestRaw = contextReal
            // Clears the previous reply on the test screen until this request's reply arrives.
            ServerTestActivty.responseRaw = null
        }
        // Request log, gated on clickCount exceeding 12.
        if (MineFragment.clickCount > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", exchangeListUrl+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        // The POST goes to exchangeListUrl with the base parameters as a JSON body.
        val request = Request.Builder().url(exchangeListUrl).post(requestBody).build()
        // Enqueues on a derived 15-second client with ChannGoldToRmbHttpPostCallback handling the
        // reply.
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(ChannGoldToRmbHttpPostCallback(exchangeListUrl, isFake, callback))
    }
    /**
     * Same handling as CheckGoldHttpPostCallback: 2xx parsed, anything else answered with the
     * code-500 envelope. Only the callback's parameter name differs.
     */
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
        // Transport failures become the code-500 envelope on the main thread.
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        // Non-2xx statuses take the else branch and lose their original code.
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                // Reads and closes the body; OkHttp supplies a non-null body to onResponse.
                val contextSign = response.body!!.string()
                if (MineFragment.clickCount > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    // Only set for a captured request; the raw body is stored before parsing.
                    ServerTestActivty.responseRaw = contextSign
                }
                try {
                    // An empty 2xx body parses to null and is passed on.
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
                    // Malformed JSON gets the code-500 envelope.
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                // Releases the connection for a reply whose body is not read.
                response.close()
                val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    /**
     * 查询淘礼金权限
     */
    fun checkTljPrivilege (authToken : String?, callback : (checktljprivilege: BaseParam<TljPrivilegeItem>) -> Unit)
    {
        // authToken may be null; it goes to getBaseParams unchanged, and only the base parameters
        // are sent.
        var params = NewsApiImpl.getBaseParams(authToken)
        val contextSign = params.toString()
        val contextReal = params.toString()

        // Offline fallback with the throttled toast.
        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            // The declared type picks BaseParam<TljPrivilegeItem> as the envelope's type.
            val baseRsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // Capture match against tljPrivilege; key stays set after matching.
        val isFake = !ServerTestActivty.key.isNullOrEmpty() && tljPrivilege.contains(ServerTestActivty.key.toString())
        if (isFake)
        {
            ServerTestActivty.requestUrl = tljPrivilege
            ServerTestActivty.requestSecret = contextSign
            ServerTestActivty.requestRaw = contextReal
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", tljPrivilege+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(tljPrivilege).post(requestBody).build()
        // Enqueued on a derived 15-second client; CheckTljPrivilegeHttpPostCallback parses the
        // reply.
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CheckTljPrivilegeHttpPostCallback(tljPrivilege, isFake, callback))
    }
    /**
     * Named Callback for checkTljPrivilege with the same 2xx-only parsing as the other named
     * callbacks.
     */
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
        // Transport failure becomes the code-500 envelope.
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        // Only 2xx statuses are parsed.
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                // The body is read once here; a second string() call would fail because it is
                // already consumed.
                val contextSign = response.body!!.string()
                if (MineFragment.clickCount > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    // Raw reply copied for a captured request.
                    ServerTestActivty.responseRaw = contextSign
                }
                try {
                    // Reads the reply as BaseParam<TljPrivilegeItem>; an empty body gives null.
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
                    // Malformed JSON gets the code-500 envelope.
                    val rsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                // The unread body is closed before answering with the envelope.
                response.close()
                val rsp : BaseParam<TljPrivilegeItem> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    /**
     * 查询淘宝授权状态
     */
    fun checkTaobaoAuth (code : String?, callback : (checktaobaoauth: BaseParam<TljCheckAuthItem>) -> Unit)
    {
        // The argument named code is what gets passed to getBaseParams, in the position other
        // methods use for the auth token; nothing else is added to the body.
        var params = NewsApiImpl.getBaseParams(code)
        val contextSign = params.toString()
        val contextReal = params.toString()

        // With no network, the caller gets the code-500 envelope and no request is made.
        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            // Envelope typed BaseParam<TljCheckAuthItem> through the declared type.
            val baseRsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // Capture match against the checkTaobaoAuth URL field, which shares its name with this
        // method.
        val isFake = !ServerTestActivty.key.isNullOrEmpty() && checkTaobaoAuth.contains(ServerTestActivty.key.toString())
        if (isFake)
        {
            ServerTestActivty.requestUrl = checkTaobaoAuth
            ServerTestActivty.requestSecret = contextSign
            ServerTestActivty.requestRaw = contextReal
            ServerTestActivty.responseRaw = null
        }
        // Request log, gated on clickCount exceeding 12.
        if (MineFragment.clickCount > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", checkTaobaoAuth+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(checkTaobaoAuth).post(requestBody).build()
        // Enqueued with CheckTaobaoAuthHttpPostCallback, which handles the reply.
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CheckTaobaoAuthHttpPostCallback(checkTaobaoAuth, isFake, callback))
    }
    /**
     * Named Callback for checkTaobaoAuth; it parses 2xx replies as BaseParam<TljCheckAuthItem>.
     */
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
        // Transport failure becomes the code-500 envelope on the main thread.
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        // A non-2xx status takes the else branch.
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                // Reads and closes the body.
                val contextSign = response.body!!.string()
                if (MineFragment.clickCount > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    // For a captured request, the raw body is stored for the test screen.
                    ServerTestActivty.responseRaw = contextSign
                }
                try {
                    // An empty body gives null, which reaches the callback.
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
                    // Parse errors become the code-500 envelope.
                    val rsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                // The body is closed unread before the fallback answer.
                response.close()
                val rsp : BaseParam<TljCheckAuthItem> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    /**
     * 兑换淘礼金
     */
    fun exchangeTljMoney (authToken : String?, lijinApplyId : String?, callback : (exchangetljmoney: BaseParam<TljExchangeItem>) -> Unit)
    {
        // The body starts from the base parameters; lijinApplyId is then sent under the JSON key
        // goodsId.
        var params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("goodsId", lijinApplyId)
        val contextSign = params.toString()
        val contextReal = params.toString()

        // Offline fallback before any capture or logging.
        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            // Envelope typed BaseParam<TljExchangeItem>.
            val baseRsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // Capture match against tljExchange; key stays set.
        val isFake = !ServerTestActivty.key.isNullOrEmpty() && tljExchange.contains(ServerTestActivty.key.toString())
        if (isFake)
        {
            ServerTestActivty.requestUrl = tljExchange
            ServerTestActivty.requestSecret = contextSign
            ServerTestActivty.requestRaw = contextReal
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", tljExchange+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(tljExchange).post(requestBody).build()
        // Enqueued with ExchangeTljMoneyHttpPostCallback.
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(ExchangeTljMoneyHttpPostCallback(tljExchange, isFake, callback))
    }
    /**
     * Named Callback for exchangeTljMoney: 2xx replies are parsed, everything else gets the
     * code-500 envelope.
     */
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
        // Transport failure becomes the code-500 envelope.
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        // Only 2xx statuses are parsed.
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                // Reads and closes the body.
                val contextSign = response.body!!.string()
                if (MineFragment.clickCount > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    // Raw reply for the test screen, stored before parsing.
                    ServerTestActivty.responseRaw = contextSign
                }
                try {
                    // Parsed as BaseParam<TljExchangeItem>; an empty body gives null.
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
                    // Malformed JSON becomes the code-500 envelope.
                    val rsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                // The unread body is closed, then the envelope is sent.
                response.close()
                val rsp : BaseParam<TljExchangeItem> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    /**
     * 完成点击任务
     */
    fun completeClickTask (authToken : String?, ad_id : Long, gold : Long, callback : (completetask: BaseParam<GoldCoins>) -> Unit)
    {
        // The body starts from the base parameters, then gets ad_id and gold, both as Long
        // numbers.
        var params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("ad_id", ad_id)
        params.addProperty("gold", gold)
        val contextSign = params.toString()
        val contextReal = params.toString()

        // With no network, the caller gets the code-500 envelope.
        if (!NetworkUtils.isNetworkAvailable())
        {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            // Envelope typed BaseParam<GoldCoins> through the declared type.
            val baseRsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(baseRsp, callback)
            invalidNetTime = System.currentTimeMillis()
            return
        }

        // Capture match against allads, which is built on NewsApiImpl.baseUrl rather than this
        // object's baseUrl.
        val isFake = !ServerTestActivty.key.isNullOrEmpty() && allads.contains(ServerTestActivty.key.toString())
        if (isFake)
        {
            ServerTestActivty.requestUrl = allads
            ServerTestActivty.requestSecret = contextSign
            ServerTestActivty.requestRaw = contextReal
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12)
        {
            AppLogger.writeLog("log", "\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
            AppLogger.writeLog("log", allads+"\n")
            AppLogger.writeLog("log", contextSign+"\n")
        }
        val requestBody = contextReal.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(allads).post(requestBody).build()
        // Enqueued with CompleteClickTaskHttpPostCallback.
        httpClient.newBuilder().readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).connectTimeout(15L, TimeUnit.SECONDS).cache(Cache).addNetworkInterceptor(CacheInterceptor()).build().newCall(request).enqueue(CompleteClickTaskHttpPostCallback(allads, isFake, callback))
    }
    /**
     * Named Callback for completeClickTask; it parses 2xx replies as BaseParam<GoldCoins>.
     */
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
        // Transport failure becomes the code-500 envelope.
        override fun onFailure(call: Call, e: IOException) {
            val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
            doCallbackInMainLoop(rsp, callback)
        }

        // Only 2xx statuses are parsed.
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful)
            {
                // Reads and closes the body.
                val contextSign = response.body!!.string()
                if (MineFragment.clickCount > 12)
                {
                    AppLogger.writeLog("log", requestUrl+"\n")
                    AppLogger.writeLog("log", contextSign+"\n")
                }
                if (isFake)
                {
                    // Raw reply copied for a captured request.
                    ServerTestActivty.responseRaw = contextSign
                }
                try {
                    // An empty body gives null, which is passed on.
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
                    // Malformed JSON becomes the code-500 envelope.
                    val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                    doCallbackInMainLoop(rsp, callback)
                }
            }
            else
            {
                // The unread body is closed before the fallback answer.
                response.close()
                val rsp : BaseParam<GoldCoins> = createErrorBaseRsp()
                doCallbackInMainLoop(rsp, callback)
            }
        }
    }
    /**
     * 构造 code 为 500 的错误响应，并转换为所需的响应类型
     */
    inline fun <reified TResponse> createErrorBaseRsp() : TResponse {
        // Builds the envelope as BaseParam<Any> with null data. Gson leaves the null out, so the
        // JSON holds only code 500, the message and count 0, and it reads cleanly into any
        // BaseParam<X>.
        val json = getGson().toJson(BaseParam<Any>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type)
        // TResponse is reified, so the anonymous TypeToken captures the caller's full type, such
        // as BaseParam<TljExchangeItem>, and Gson builds that class with data null.
        return getGson().fromJson(json, object : TypeToken<TResponse>() {}.type)
    }

    /**
     * Plain generic, not reified: it only posts. The callback always runs on the main thread,
     * after the message currently being handled there, even when the caller is already on the main
     * thread.
     */
    fun <TResponse> doCallbackInMainLoop(baseRsp : TResponse, callBack : (TResponse) -> Unit) {
        // A new Handler bound to the main looper is created for each call; post queues the lambda
        // and returns at once.
        Handler(Looper.getMainLooper()).post { callBack(baseRsp) }
    }


    /**
     * Reified wrapper over gson.fromJson, used by getGlobalSettings and by the gold, box and list
     * methods that follow it. Empty input yields null, and malformed input throws
     * JsonSyntaxException, which their onResponse paths catch.
     */
    inline fun <reified TResponse> fromJson(json: String): TResponse {
        // The anonymous subclass keeps the type arguments, such as ArrayList<GoldListItem> inside
        // BaseParam, that a plain class literal would lose to erasure.
        val jsonType = object : TypeToken<TResponse>() {}.type
        return gson.fromJson(json, jsonType)
    }

    /**
     * Sends no request: success is invoked at once, on the calling thread, with null.
     */
    fun getAppTaskRows(
        authToken: String,
        success: (List<AppTaskRow>?) -> Unit
    ) {
        success(null)
    }
    /**
     * Fetches SettingsData. Compared with the methods above, it checks
     * NetworkUtils.isInternetConnected, turns redirects, missing bodies and non-2xx statuses into
     * failures before parsing, and puts the exception's message or the HTTP reason into the
     * callback's msg.
     */
    fun getGlobalSettings(
            callback: (BaseParam<SettingsData>) -> Unit
    ) {
        // No token argument: getBaseParams receives an empty string, and no fields are added.
        val params = NewsApiImpl.getBaseParams("")
        // m holds the URL for the rest of the method and for the callbacks, which capture it.
        val m = settingsUrl
        val content = params.toString()
        // Connectivity here comes from isInternetConnected instead of the isNetworkAvailable used
        // by the methods above.
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToast("网络不给力哦")
            }
            // Offline envelope built with the reified fromJson helper: code 500, count 0, data
            // null.
            val error = fromJson<BaseParam<SettingsData>>(gson.toJson(BaseParam<SettingsData>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<SettingsData>>() {}.type))
            // Posting to the main looper makes the offline callback asynchronous and main-thread.
            // The network callbacks below are posted to the main looper as well.
            Handler(Looper.getMainLooper()).post { callback(error) }
            // Updated after every offline answer so the toast throttle keeps counting from the
            // latest one.
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Capture flag; the condition is checked just below. key is not cleared, so every matching
        // settings request is captured.
        var isDebugParameter = false
        if (!ServerTestActivty.key.isNullOrEmpty() &&
            m.contains(ServerTestActivty.key.toString())
        ) isDebugParameter = true
        if (isDebugParameter) {
            ServerTestActivty.requestUrl = m
            ServerTestActivty.requestRaw = content
            // responseRaw is assigned the request body and then null in sequence, so it ends up
            // null; the callbacks below write the real outcome.
            ServerTestActivty.responseRaw = content
            ServerTestActivty.responseRaw = null
        }
        // Request log with timestamp, URL and body when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)
        // Here the client is built before the Request, with the same 15-second timeouts, shared
        // Cache and CacheInterceptor.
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
        // Asynchronous; the callbacks run on an OkHttp thread and post to the main looper.
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // For a captured request, responseRaw is set to "-1" and then overwritten,
                        // ending as the message, a newline and the stack trace. When the exception
                        // has no message, it holds the stack trace alone.
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = "-1"
                            ServerTestActivty.responseRaw = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        // Unlike the offline answer, msg carries e.message, or the fixed fallback
                        // text when the exception has none. A 503 routed here from onResponse
                        // reaches the callback as code 500 with msg "Service Unavailable"; an
                        // HTTP/2 reply has an empty reason, so msg is then "".
                        val error = fromJson<BaseParam<SettingsData>>(gson.toJson(BaseParam<SettingsData>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<SettingsData>>() {}.type))
                        Handler(Looper.getMainLooper()).post { callback(error) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Redirects, a missing body and non-2xx statuses all go down the failure
                        // path, with the HTTP reason as the exception message.
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            // Closed first because its body is never read on this path.
                            response.close()
                            onFailure(call, IOException(response.message))
                            return
                        }
                        // The null check above guarantees a body here; string() reads and closes
                        // it.
                        val content = response.body!!.string()
                        // Reply log, written only when clickCount exceeds 12.
                        if (MineFragment.clickCount > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        // Malformed JSON goes to onFailure. IOException(e) takes e.toString() as
                        // its message, so msg becomes something like
                        // "com.google.gson.JsonSyntaxException: …".
                        val getNewCtxRsp = try { fromJson<BaseParam<SettingsData>>(content) } catch (e: JsonSyntaxException) { onFailure(call, IOException(e)); return }
                        // Three writes in a row; only the last, the raw body, remains in
                        // responseRaw.
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = response.code.toString()
                            ServerTestActivty.responseRaw = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseRaw = content
                        }
                        // getNewCtxRsp can be null for an empty 2xx body and is passed on as it
                        // is.
                        Handler(Looper.getMainLooper()).post { callback(getNewCtxRsp) }
                    }
                }
        )
    }
    /**
     * Posts type and content_id to getGoldUrl. It follows getGlobalSettings step for step:
     * isInternetConnected check, status and redirect rejection, and the exception message in msg.
     */
    fun getGold(authToken: String, type: Int, content_id: Long, callback: (BaseParam<GoldCoins>) -> Unit) {
        // The body starts from the base parameters, then gets type (Int) and content_id (Long).
        val params = NewsApiImpl.getBaseParams(authToken)
        params.addProperty("type", type)
        params.addProperty("content_id", content_id)
        val m = getGoldUrl
        val content = params.toString()
        // With no network, the caller gets the code-500 envelope with the fixed message.
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToast("网络不给力哦")
            }
            // Envelope typed BaseParam<GoldCoins>, built through fromJson.
            val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Capture flag; key is not cleared here.
        var isDebugParameter = false
        if (!ServerTestActivty.key.isNullOrEmpty() &&
            m.contains(ServerTestActivty.key.toString())
        ) isDebugParameter = true
        // As in getGlobalSettings, responseRaw ends null until a reply or failure writes it.
        if (isDebugParameter) {
            ServerTestActivty.requestUrl = m
            ServerTestActivty.requestRaw = content
            ServerTestActivty.responseRaw = content
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        // Derived client; httpClient itself is left unchanged.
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
        // Reply handling runs on an OkHttp worker thread.
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Captured requests get the message and stack trace in responseRaw.
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = "-1"
                            ServerTestActivty.responseRaw = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        // msg is the exception's message, or the fallback text when it has none.
                        val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
                        Handler(Looper.getMainLooper()).post { callback(error) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Redirect, missing body or non-2xx: the body is closed and the HTTP
                        // reason travels as the failure message.
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            response.close()
                            onFailure(call, IOException(response.message))
                            return
                        }
                        // Reads and closes the body.
                        val content = response.body!!.string()
                        if (MineFragment.clickCount > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        // Malformed JSON goes through onFailure with the parse error as the
                        // message.
                        val getNewCtxRsp = try { fromJson<BaseParam<GoldCoins>>(content) } catch (e: JsonSyntaxException) { onFailure(call, IOException(e)); return }
                        // Only the final assignment, the raw body, stays in responseRaw.
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = response.code.toString()
                            ServerTestActivty.responseRaw = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseRaw = content
                        }
                        // The parsed value, null for an empty body, goes to the main thread.
                        Handler(Looper.getMainLooper()).post { callback(getNewCtxRsp) }
                    }
                }
        )
    }
    /**
     * Posts a gold amount to excitationUrl and reports a BaseParam<GoldCoins>, following the
     * getGlobalSettings flow.
     */
    fun excitationGold(authToken: String, gold: Int, callback: (BaseParam<GoldCoins>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        // gold is sent as a JSON number next to the base parameters.
        params.addProperty("gold", gold)
        val m = excitationUrl
        val content = params.toString()
        // isInternetConnected decides whether anything is sent.
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToast("网络不给力哦")
            }
            // Offline envelope: code 500, count 0, data null.
            val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Capture flag, computed from key and the excitation URL.
        var isDebugParameter = false
        if (!ServerTestActivty.key.isNullOrEmpty() &&
            m.contains(ServerTestActivty.key.toString())
        ) isDebugParameter = true
        // Records the request; responseRaw ends null.
        if (isDebugParameter) {
            ServerTestActivty.requestUrl = m
            ServerTestActivty.requestRaw = content
            ServerTestActivty.responseRaw = content
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        // Per-call client with 15-second timeouts and the shared cache.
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
                    // Transport failure; for a captured request, the stack trace goes to the test
                    // screen.
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = "-1"
                            ServerTestActivty.responseRaw = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        // The envelope carries e.message when there is one.
                        val error = fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<GoldCoins>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<GoldCoins>>() {}.type))
                        Handler(Looper.getMainLooper()).post { callback(error) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Redirects, missing bodies and non-2xx statuses are treated as failures.
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            response.close()
                            onFailure(call, IOException(response.message))
                            return
                        }
                        // Reads and closes the body.
                        val content = response.body!!.string()
                        if (MineFragment.clickCount > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        // A parse error is routed to onFailure.
                        val getNewCtxRsp = try { fromJson<BaseParam<GoldCoins>>(content) } catch (e: JsonSyntaxException) { onFailure(call, IOException(e)); return }
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = response.code.toString()
                            ServerTestActivty.responseRaw = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseRaw = content
                        }
                        // Delivers the parsed value, which may be null, on the main thread.
                        Handler(Looper.getMainLooper()).post { callback(getNewCtxRsp) }
                    }
                }
        )
    }
    /**
     * Posts only the base parameters to getBoxStateUrl and reports a BaseParam<BoxState>,
     * following the getGlobalSettings flow.
     */
    fun getBoxState(authToken: String, callback: (BaseParam<BoxState>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        val m = getBoxStateUrl
        val content = params.toString()
        // With no network, no request is made and the envelope is posted.
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToast("网络不给力哦")
            }
            // Envelope typed BaseParam<BoxState>, with data null.
            val error = fromJson<BaseParam<BoxState>>(gson.toJson(BaseParam<BoxState>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<BoxState>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Capture flag; key stays set after matching.
        var isDebugParameter = false
        if (!ServerTestActivty.key.isNullOrEmpty() &&
            m.contains(ServerTestActivty.key.toString())
        ) isDebugParameter = true
        // Records the request and leaves responseRaw null until the reply.
        if (isDebugParameter) {
            ServerTestActivty.requestUrl = m
            ServerTestActivty.requestRaw = content
            ServerTestActivty.responseRaw = content
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        // Derived client with the shared Cache.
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
                    // Failure path; for a captured request, the stack trace goes to responseRaw.
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = "-1"
                            ServerTestActivty.responseRaw = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        // msg is the exception message, or the fallback text.
                        val error = fromJson<BaseParam<BoxState>>(gson.toJson(BaseParam<BoxState>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<BoxState>>() {}.type))
                        Handler(Looper.getMainLooper()).post { callback(error) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Only a non-redirect 2xx reply with a body reaches the parser.
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            response.close()
                            onFailure(call, IOException(response.message))
                            return
                        }
                        // Reads and closes the body.
                        val content = response.body!!.string()
                        if (MineFragment.clickCount > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        // Malformed JSON goes to onFailure.
                        val getNewCtxRsp = try { fromJson<BaseParam<BoxState>>(content) } catch (e: JsonSyntaxException) { onFailure(call, IOException(e)); return }
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = response.code.toString()
                            ServerTestActivty.responseRaw = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseRaw = content
                        }
                        // The result is posted on the main thread.
                        Handler(Looper.getMainLooper()).post { callback(getNewCtxRsp) }
                    }
                }
        )
    }
    /**
     * Posts a page number to goldListUrl; the reply data is an ArrayList<GoldListItem>. The flow
     * follows getGlobalSettings.
     */
    fun getGoldList(authToken: String, page: Int, callback: (BaseParam<ArrayList<GoldListItem>>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        // page is sent as a number; this method attaches no meaning to its range.
        params.addProperty("page", page)
        val m = goldListUrl
        val content = params.toString()
        // Offline check with isInternetConnected.
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToast("网络不给力哦")
            }
            // The envelope leaves data null, not an empty list, so callers must handle a null
            // list.
            val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Capture flag for the gold list URL.
        var isDebugParameter = false
        if (!ServerTestActivty.key.isNullOrEmpty() &&
            m.contains(ServerTestActivty.key.toString())
        ) isDebugParameter = true
        // Records the request; responseRaw ends null.
        if (isDebugParameter) {
            ServerTestActivty.requestUrl = m
            ServerTestActivty.requestRaw = content
            ServerTestActivty.responseRaw = content
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        // Per-call client with the shared Cache and CacheInterceptor.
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
                    // Failure path; the stack trace goes to responseRaw when the request is
                    // captured.
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = "-1"
                            ServerTestActivty.responseRaw = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        // The envelope carries the exception message; data stays null.
                        val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
                        Handler(Looper.getMainLooper()).post { callback(error) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Redirect, missing body or non-2xx status is rejected before parsing.
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            response.close()
                            onFailure(call, IOException(response.message))
                            return
                        }
                        // Reads and closes the body.
                        val content = response.body!!.string()
                        if (MineFragment.clickCount > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        // A parse error is routed through onFailure.
                        val getNewCtxRsp = try { fromJson<BaseParam<ArrayList<GoldListItem>>>(content) } catch (e: JsonSyntaxException) { onFailure(call, IOException(e)); return }
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = response.code.toString()
                            ServerTestActivty.responseRaw = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseRaw = content
                        }
                        // Delivers the list envelope on the main thread.
                        Handler(Looper.getMainLooper()).post { callback(getNewCtxRsp) }
                    }
                }
        )
    }
    /**
     * Same request shape as getGoldList, a page number, sent to cashListUrl; the reply rows are
     * also parsed as GoldListItem.
     */
    fun getCashList(authToken: String, page: Int, callback: (BaseParam<ArrayList<GoldListItem>>) -> Unit) {
        val params = NewsApiImpl.getBaseParams(authToken)
        // page is sent as a number with the base parameters.
        params.addProperty("page", page)
        val m = cashListUrl
        val content = params.toString()
        // With no network, the envelope is posted and nothing is sent.
        if (!NetworkUtils.isInternetConnected()) {
            if (System.currentTimeMillis() - invalidNetTime > 1000 * 10) {
                ToastUtils.showToast("网络不给力哦")
            }
            // Offline envelope with null data, not an empty list.
            val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
            Handler(Looper.getMainLooper()).post { callback(error) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Capture flag for the cash list URL.
        var isDebugParameter = false
        if (!ServerTestActivty.key.isNullOrEmpty() &&
            m.contains(ServerTestActivty.key.toString())
        ) isDebugParameter = true
        // Records the request; responseRaw ends null.
        if (isDebugParameter) {
            ServerTestActivty.requestUrl = m
            ServerTestActivty.requestRaw = content
            ServerTestActivty.responseRaw = content
            ServerTestActivty.responseRaw = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val content2 = "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                Date(System.currentTimeMillis())
            ) + "\n"
            AppLogger.writeLog("log", content2)
            AppLogger.writeLog("log", "${m}\n")
            AppLogger.writeLog("log", content + "\n")
        }
        val media_type = "application/json;charset=utf-8".toMediaType()
        val body = content.toRequestBody(media_type)

        // Derived 15-second client.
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
                    // Failure path; captured requests get the stack trace in responseRaw.
                    override fun onFailure(call: Call, e: IOException) {
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = "-1"
                            ServerTestActivty.responseRaw = e.message?.let { it ->
                                e.stackTraceToString().let { it2 ->
                                    "${it}\n${it2}"
                                }
                            } ?: e.stackTraceToString()
                        }
                        // msg is the exception message, or the fallback.
                        val error = fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<ArrayList<GoldListItem>>(500, e.message?:"网络请求失败", 0, null), object : TypeToken<BaseParam<ArrayList<GoldListItem>>>() {}.type))
                        Handler(Looper.getMainLooper()).post { callback(error) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Only non-redirect 2xx replies with a body are parsed.
                        if (response.isRedirect || response.body == null || !response.isSuccessful) {
                            response.close()
                            onFailure(call, IOException(response.message))
                            return
                        }
                        // Reads and closes the body.
                        val content = response.body!!.string()
                        if (MineFragment.clickCount > 12) {
                            AppLogger.writeLog("log", content + "\n")
                        }
                        // Malformed JSON goes to onFailure.
                        val getNewCtxRsp = try { fromJson<BaseParam<ArrayList<GoldListItem>>>(content) } catch (e: JsonSyntaxException) { onFailure(call, IOException(e)); return }
                        if (isDebugParameter) {
                            ServerTestActivty.responseRaw = response.code.toString()
                            ServerTestActivty.responseRaw = getNewCtxRsp?.code.toString()
                            ServerTestActivty.responseRaw = content
                        }
                        // The result is posted on the main thread.
                        Handler(Looper.getMainLooper()).post { callback(getNewCtxRsp) }
                    }
                }
        )
    }


    /**
     * Fetches the own-ad list; authToken may be null. Here the request body is built before the
     * connectivity check, the capture flag is called isCached, the HTTP status is not checked and
     * no reply is logged.
     */
    fun getOwnAds(authToken: String?, callback: (BaseParam<ArrayList<OwnAdListItem>>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = ownAds
        // The RequestBody is created up front and simply goes unused when the device is offline.
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        // Offline branch; the online work sits in the else block instead of after an early return.
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<ArrayList<OwnAdListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
            val baseParamError = gson.fromJson<BaseParam<ArrayList<OwnAdListItem>>>(paramError, object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
            // The offline envelope is posted to the main thread, so the callback is always
            // asynchronous.
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            // isCached marks a request captured for the server test screen; key is not cleared, so
            // later matching requests are captured again.
            var isCached: Boolean = false
            if (!ServerTestActivty.key.isNullOrEmpty() && url?.contains(ServerTestActivty.key.toString()) == true) {
                isCached = true
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestSecret = paramsStr
                ServerTestActivty.requestRaw = paramsStr
                ServerTestActivty.responseRaw = null
            }
            // Only the request is logged when clickCount exceeds 12; this method has no reply log.
            if (MineFragment.clickCount > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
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
                        // Transport failure: fixed code-500 envelope; the exception is not passed
                        // on.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<ArrayList<OwnAdListItem>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<ArrayList<OwnAdListItem>>>(errorJson, object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // orEmpty turns a missing body into "", which Gson turns into null, so
                            // the callback can receive null.
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                // The whole body is stored, whatever the HTTP status.
                                ServerTestActivty.responseRaw = responseStr
                            }
                            val result = try {
                                // The reply is parsed regardless of status code.
                                gson.fromJson<BaseParam<ArrayList<OwnAdListItem>>>(responseStr, object : TypeToken<BaseParam<ArrayList<OwnAdListItem>>>() {}.type)
                            } catch (e: JsonSyntaxException) {
                                // Malformed JSON becomes the failure envelope; the return prevents
                                // a second callback.
                                onFailure(call, IOException(e))
                                return
                            }
                            // The parsed value goes to the main thread.
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Fetches the pay account with the same structure as getOwnAds; the reply data is
     * PayAccountData.
     */
    fun getPayAccountInfo(authToken: String, callback: (BaseParam<PayAccountData>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = getPayAccountUrl
        // The body is built before the connectivity check.
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        // Offline branch; the online request is in the else block.
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<PayAccountData>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PayAccountData>>() {}.type)
            // Envelope typed BaseParam<PayAccountData> with data null.
            val baseParamError = gson.fromJson<BaseParam<PayAccountData>>(paramError, object : TypeToken<BaseParam<PayAccountData>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            // Capture flag; key stays set.
            var isCached: Boolean = false
            if (!ServerTestActivty.key.isNullOrEmpty() && url?.contains(ServerTestActivty.key.toString()) == true) {
                isCached = true
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestSecret = paramsStr
                ServerTestActivty.requestRaw = paramsStr
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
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
                        // Transport failure: fixed code-500 envelope.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<PayAccountData>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PayAccountData>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<PayAccountData>>(errorJson, object : TypeToken<BaseParam<PayAccountData>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // A missing body becomes "", then null after parsing.
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                // Raw reply stored for a captured request.
                                ServerTestActivty.responseRaw = responseStr
                            }
                            val result = try {
                                // No status check; any parseable body is accepted.
                                gson.fromJson<BaseParam<PayAccountData>>(responseStr, object : TypeToken<BaseParam<PayAccountData>>() {}.type)
                            } catch (e: JsonSyntaxException) {
                                // Malformed JSON becomes the failure envelope.
                                onFailure(call, IOException(e))
                                return
                            }
                            // Delivers the result on the main thread.
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Fetches popup data for popType, sent under the key type; same structure as getOwnAds.
     */
    fun getPopWnd(authToken: String, popType: Int, callback: (BaseParam<PopWnd>) -> Unit) {
        //创建请求json
        val paramsJsonObj = NewsApiImpl.getBaseParams(authToken)
        // popType is added as a number beside the base parameters.
        paramsJsonObj.addProperty("type", popType)
        val paramsStr = paramsJsonObj.toString()
        val url = getPopUrl
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        // Offline branch with the throttled toast.
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<PopWnd>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PopWnd>>() {}.type)
            // Envelope typed BaseParam<PopWnd>.
            val baseParamError = gson.fromJson<BaseParam<PopWnd>>(paramError, object : TypeToken<BaseParam<PopWnd>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            // Capture flag for the popup URL.
            var isCached: Boolean = false
            if (!ServerTestActivty.key.isNullOrEmpty() && url?.contains(ServerTestActivty.key.toString()) == true) {
                isCached = true
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestSecret = paramsStr
                ServerTestActivty.requestRaw = paramsStr
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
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
                        // Transport failure: the exception is dropped and a fixed envelope is
                        // sent.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<PopWnd>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<PopWnd>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<PopWnd>>(errorJson, object : TypeToken<BaseParam<PopWnd>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // The body is read whole; a missing body gives "".
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                // Captured raw reply.
                                ServerTestActivty.responseRaw = responseStr
                            }
                            val result = try {
                                // Parsed regardless of HTTP status; an empty body gives null.
                                gson.fromJson<BaseParam<PopWnd>>(responseStr, object : TypeToken<BaseParam<PopWnd>>() {}.type)
                            } catch (e: JsonSyntaxException) {
                                // Parse errors become the failure envelope.
                                onFailure(call, IOException(e))
                                return
                            }
                            // The result is posted to the main thread.
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Fetches share data from the qrCode endpoint; same structure as getOwnAds, and the reply data
     * is Share.
     */
    fun getShareUrl(authToken: String, callback: (BaseParam<Share>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = qrCode
        // The body is built before the connectivity check.
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        // Offline branch; the request itself is in the else.
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<Share>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Share>>() {}.type)
            // Envelope typed BaseParam<Share>.
            val baseParamError = gson.fromJson<BaseParam<Share>>(paramError, object : TypeToken<BaseParam<Share>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            // Capture flag; key stays set.
            var isCached: Boolean = false
            if (!ServerTestActivty.key.isNullOrEmpty() && url?.contains(ServerTestActivty.key.toString()) == true) {
                isCached = true
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestSecret = paramsStr
                ServerTestActivty.requestRaw = paramsStr
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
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
                        // Fixed code-500 envelope on transport failure.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<Share>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Share>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<Share>>(errorJson, object : TypeToken<BaseParam<Share>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // A missing body becomes "".
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                // Raw reply stored for the test screen.
                                ServerTestActivty.responseRaw = responseStr
                            }
                            val result = try {
                                // No status check before parsing.
                                gson.fromJson<BaseParam<Share>>(responseStr, object : TypeToken<BaseParam<Share>>() {}.type)
                            } catch (e: JsonSyntaxException) {
                                // Malformed JSON becomes the failure envelope.
                                onFailure(call, IOException(e))
                                return
                            }
                            // Delivered on the main thread.
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Posts payType, as type, to payListUrl; the reply data is a list of Double. Same structure as
     * getOwnAds.
     */
    fun getSystemWithdrawInfo(authToken: String, payType: Int, callback: (BaseParam<ArrayList<Double>>) -> Unit) {
        //创建请求json
        val paramsJsonObj = NewsApiImpl.getBaseParams(authToken)
        // payType is sent as a number under the key type.
        paramsJsonObj.addProperty("type", payType)
        val paramsStr = paramsJsonObj.toString()
        val url = payListUrl
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        // Offline branch with the throttled toast.
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<ArrayList<Double>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
            // The envelope's data is null, not an empty list.
            val baseParamError = gson.fromJson<BaseParam<ArrayList<Double>>>(paramError, object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            // Capture flag for payListUrl.
            var isCached: Boolean = false
            if (!ServerTestActivty.key.isNullOrEmpty() && url?.contains(ServerTestActivty.key.toString()) == true) {
                isCached = true
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestSecret = paramsStr
                ServerTestActivty.requestRaw = paramsStr
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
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
                        // Transport failure: fixed envelope.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<ArrayList<Double>>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<ArrayList<Double>>>(errorJson, object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // Missing body becomes "", then null after parsing.
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                // Captured raw reply.
                                ServerTestActivty.responseRaw = responseStr
                            }
                            val result = try {
                                // Gson reads the JSON numbers of data into the Double list.
                                gson.fromJson<BaseParam<ArrayList<Double>>>(responseStr, object : TypeToken<BaseParam<ArrayList<Double>>>() {}.type)
                            } catch (e: JsonSyntaxException) {
                                // Parse errors become the failure envelope.
                                onFailure(call, IOException(e))
                                return
                            }
                            // Delivered on the main thread.
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Fetches the amounts from tljAmount, reading them as TljAmountItem; authToken may be null.
     * Same structure as getOwnAds.
     */
    fun getTljAmount(authToken: String?, callback: (BaseParam<TljAmountItem>) -> Unit) {
        //创建请求json
        val paramsStr = NewsApiImpl.getBaseParams(authToken).toString()
        val url = tljAmount
        // Body built before the connectivity check.
        val body = paramsStr.toRequestBody("application/json;charset=utf-8".toMediaType())
        // Offline branch; the request is in the else block.
        if (!NetworkUtils.isNetworkAvailable()) { //网络不可用
            if (System.currentTimeMillis() - invalidNetTime > 10000) {
                ToastUtils.showToast("网络不给力哦")
            }
            val paramError = gson.toJson(BaseParam<TljAmountItem>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
            // Envelope typed BaseParam<TljAmountItem>.
            val baseParamError = gson.fromJson<BaseParam<TljAmountItem>>(paramError, object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(baseParamError) }
            invalidNetTime = System.currentTimeMillis()
        } else {
            // Capture flag; key stays set.
            var isCached: Boolean = false
            if (!ServerTestActivty.key.isNullOrEmpty() && url?.contains(ServerTestActivty.key.toString()) == true) {
                isCached = true
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestSecret = paramsStr
                ServerTestActivty.requestRaw = paramsStr
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12)
            {
                AppLogger.writeLog("log","\n"+SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))+"\n")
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
                        // Transport failure gets the fixed envelope.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(BaseParam<TljAmountItem>(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
                            val errorParam = gson.fromJson<BaseParam<TljAmountItem>>(errorJson, object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
                            Handler(Looper.getMainLooper()).post { callback(errorParam) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // Missing body becomes "".
                            val responseStr = response.body?.string().orEmpty()
                            if (isCached) {
                                // Captured raw reply.
                                ServerTestActivty.responseRaw = responseStr
                            }
                            val result = try {
                                // Parsed regardless of HTTP status.
                                gson.fromJson<BaseParam<TljAmountItem>>(responseStr, object : TypeToken<BaseParam<TljAmountItem>>() {}.type)
                            } catch (e: JsonSyntaxException) {
                                // Malformed JSON becomes the failure envelope.
                                onFailure(call, IOException(e))
                                return
                            }
                            // Delivered on the main thread.
                            Handler(Looper.getMainLooper()).post { callback(result) }
                        }
                    })
        }
    }

    /**
     * Named subclass of TypeToken: creating an instance captures BaseParam<TljMoneyItem> with its
     * type argument, which a plain class literal would lose to erasure.
     */
    class GetTljMoneyHttpPost1 : TypeToken<BaseParam<TljMoneyItem>>()
    /**
     * Callback for getTljMoney. inServerTestMode is a Ref.BooleanRef, a mutable box that
     * getTljMoney sets before enqueueing and this class reads when the reply arrives. Unlike the
     * other callbacks, a 200 reply is decoded from Base64 before JSON parsing, and any other
     * status is passed through as the envelope's code.
     */
    class GetTljMoneyHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljMoneyItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                // For a captured request, stores e.toString(), the exception's class name and
                // message, such as "java.net.SocketTimeoutException: timeout".
                ServerTestActivty.responseRaw = e.toString()

            // The type argument is inferred from the null, so the object is serialized by its
            // runtime class; data is null and left out.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            // The JSON is read back as BaseParam<TljMoneyItem>, giving code 500, count 0 and data
            // null.
            val payloadBaseParams = gson.fromJson<BaseParam<TljMoneyItem>>(payloadJsonStr, GetTljMoneyHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                // Response.toString() gives the status summary (protocol, code, reason and URL),
                // not the body, so for this endpoint the test screen shows that summary.
                ServerTestActivty.responseRaw = response.toString()
            // body may be null; the string template in the log below then writes "null".
            val body = response.body?.string()
            // Reply log with its own timestamp and the URL, when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // Status choice: exactly 200 decodes the body; any other code, 201 included, becomes
            // BaseParam(code, HTTP reason). For example, a 502 with reason "Bad Gateway" reaches
            // the callback as code 502, msg "Bad Gateway", data null.
            val payload = if (response.code == 200
            ) {
                // Null when the body is missing, is not Base64, or is not BaseParam JSON once
                // decoded.
                body?.decodeBase64BaseParamOrNull<TljMoneyItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            // gson.toJson(null) writes the text "null", and fromJson of "null" returns null, so a
            // failed decode reaches the callback as null rather than as an error envelope.
            val payloadJsonStr = gson.toJson(payload)
            // Re-reading through the TypeToken gives the value its declared
            // BaseParam<TljMoneyItem> type.
            val payloadBaseParams = gson.fromJson<BaseParam<TljMoneyItem>>(payloadJsonStr, GetTljMoneyHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Fetches the amount with NetworkUtils.isConnected as the connectivity check, a third variant
     * next to isNetworkAvailable and isInternetConnected. The network path is the if branch, and
     * the offline fallback is the else.
     */
    fun getTljMoney(token: String?, callback: ((BaseParam<TljMoneyItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        val url = tljMoneyList
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            // The box is filled before the callback object is created, so the callback reads the
            // final value.
            inServerTestMode.element = !ServerTestActivty.key.isNullOrEmpty() && url.contains(
                ServerTestActivty.key.toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = body
                ServerTestActivty.requestSecret = body
                // Clears the old reply on the test screen; the callback writes the new status
                // summary or exception text.
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // The body is sent as utf-8 JSON.
            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            // Per-call client with 15-second timeouts, the shared Cache and CacheInterceptor.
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
                ToastUtils.showToast("网络不给力哦")
            // Offline envelope, built with the runtime class and then re-typed through
            // GetTljMoneyHttpPost1.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljMoneyItem>>(payloadJsonStr, GetTljMoneyHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Updated after every offline answer, toasted or not.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * TypeToken subclass that captures BaseParam<TljInviteItem> for the callback below.
     */
    class GetTljInviteInfoHttpPost1 : TypeToken<BaseParam<TljInviteItem>>()
    /**
     * Callback for getTljInviteInfo with the same logic as GetTljMoneyHttpPost2: Base64 decoding
     * for 200 replies, status passthrough otherwise.
     */
    class GetTljInviteInfoHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljInviteItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                // Exception text for the test screen when the request is captured.
                ServerTestActivty.responseRaw = e.toString()

            // Failure envelope, code 500, sent whatever the exception was.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljInviteItem>>(payloadJsonStr, GetTljInviteInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                // The status summary from Response.toString(), not the body, is captured.
                ServerTestActivty.responseRaw = response.toString()
            // The body may be null; the log then shows "null".
            val body = response.body?.string()
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // Exactly 200 decodes the body; other codes become BaseParam(code, reason).
            val payload = if (response.code == 200
            ) {
                // Null if the body is missing, is not Base64, or does not parse.
                body?.decodeBase64BaseParamOrNull<TljInviteItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            // A null payload serializes to "null" and comes back as null, which the callback
            // receives.
            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljInviteItem>>(payloadJsonStr, GetTljInviteInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Fetches invite information using isConnected; the network path is the if branch, as in
     * getTljMoney.
     */
    fun getTljInviteInfo(token: String?, callback: ((BaseParam<TljInviteItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        val url = tljInvite
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            // Capture flag boxed for the callback.
            inServerTestMode.element = !ServerTestActivty.key.isNullOrEmpty() && url.contains(
                ServerTestActivty.key.toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = body
                ServerTestActivty.requestSecret = body
                // Old reply cleared until the callback writes a new one.
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            // Per-call client with the shared Cache.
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
                ToastUtils.showToast("网络不给力哦")
            // Offline envelope; the toast throttle is just above.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljInviteItem>>(payloadJsonStr, GetTljInviteInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * TypeToken subclass that captures BaseParam<TljGoodsInfoItem>.
     */
    class GetTljGoodsInfoHttpPost1 : TypeToken<BaseParam<TljGoodsInfoItem>>()
    /**
     * Callback for getTljGoodsInfo; same decode rules as GetTljMoneyHttpPost2.
     */
    class GetTljGoodsInfoHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljGoodsInfoItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                // Captured exception text.
                ServerTestActivty.responseRaw = e.toString()

            // Fixed failure envelope.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsInfoItem>>(payloadJsonStr, GetTljGoodsInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                // The status summary is captured instead of the body.
                ServerTestActivty.responseRaw = response.toString()
            val body = response.body?.string()
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // Exactly 200 decodes; other codes pass through as code and reason.
            val payload = if (response.code == 200
            ) {
                // Base64 decode, then JSON parse; null on any exception.
                body?.decodeBase64BaseParamOrNull<TljGoodsInfoItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            // A null payload becomes "null" and then null.
            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsInfoItem>>(payloadJsonStr, GetTljGoodsInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Fetches one page of goods from tljGoodsList, with isConnected as the connectivity check.
     */
    fun getTljGoodsInfo(token: String?, page: Int, callback: ((BaseParam<TljGoodsInfoItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)

        // page is sent as a number beside the base parameters.
        f.addProperty("page", page)
        val url = tljGoodsList
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            // Capture flag boxed for the callback.
            inServerTestMode.element = !ServerTestActivty.key.isNullOrEmpty() && url.contains(
                ServerTestActivty.key.toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = body
                ServerTestActivty.requestSecret = body
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            // Derived client with 15-second timeouts.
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
                ToastUtils.showToast("网络不给力哦")
            // Offline envelope with data null.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsInfoItem>>(payloadJsonStr, GetTljGoodsInfoHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * TypeToken subclass that captures BaseParam<TljGoodsDetailsItem>.
     */
    class GetTljGoodsDetailsHttpPost1 : TypeToken<BaseParam<TljGoodsDetailsItem>>()
    /**
     * Callback for getTljGoodsDetails, following the Base64 decode rules of GetTljMoneyHttpPost2.
     */
    class GetTljGoodsDetailsHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljGoodsDetailsItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                // Captured exception text.
                ServerTestActivty.responseRaw = e.toString()

            // Fixed failure envelope.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsDetailsItem>>(payloadJsonStr, GetTljGoodsDetailsHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                // Status summary, not the body, goes to responseRaw.
                ServerTestActivty.responseRaw = response.toString()
            val body = response.body?.string()
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // A 200 reply is decoded; other statuses keep their code.
            val payload = if (response.code == 200
            ) {
                // Null when decoding or parsing fails.
                body?.decodeBase64BaseParamOrNull<TljGoodsDetailsItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            // A null payload reaches the callback as null.
            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsDetailsItem>>(payloadJsonStr, GetTljGoodsDetailsHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Fetches details for goodsId, using isConnected; goodsId may be null.
     */
    fun getTljGoodsDetails(token: String?, goodsId: String?, callback: ((BaseParam<TljGoodsDetailsItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        // goodsId is added under the key goodsId.
        f.addProperty("goodsId", goodsId)
        val url = tljGoodsDetails
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            // Capture flag boxed for the callback.
            inServerTestMode.element = !ServerTestActivty.key.isNullOrEmpty() && url.contains(
                ServerTestActivty.key.toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = body
                ServerTestActivty.requestSecret = body
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            // Per-call client with the shared Cache.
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
                ToastUtils.showToast("网络不给力哦")
            // Offline envelope.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljGoodsDetailsItem>>(payloadJsonStr, GetTljGoodsDetailsHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * TypeToken subclass that captures BaseParam<TljOrderInfoItem>.
     */
    class GetTljMyOrderHttpPost1 : TypeToken<BaseParam<TljOrderInfoItem>>()
    /**
     * Callback for getTljMyOrder with the same Base64 decode rules.
     */
    class GetTljMyOrderHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljOrderInfoItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                // Captured exception text.
                ServerTestActivty.responseRaw = e.toString()

            // Fixed failure envelope.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljOrderInfoItem>>(payloadJsonStr, GetTljMyOrderHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                // The status summary is captured.
                ServerTestActivty.responseRaw = response.toString()
            val body = response.body?.string()
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // Exactly 200 decodes; other codes pass through.
            val payload = if (response.code == 200
            ) {
                // Null when decoding or parsing fails.
                body?.decodeBase64BaseParamOrNull<TljOrderInfoItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            // A null payload comes back as null.
            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljOrderInfoItem>>(payloadJsonStr, GetTljMyOrderHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Fetches the user's own orders for a page and status, using isConnected.
     */
    fun getTljMyOrder(token: String?, page: Int, status: Int, callback: ((BaseParam<TljOrderInfoItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        // page and status are sent as numbers beside the base parameters.
        f.addProperty("page", page)
        f.addProperty("status", status)

        val url = tljMyOrder
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            // Capture flag boxed for the callback.
            inServerTestMode.element = !ServerTestActivty.key.isNullOrEmpty() && url.contains(
                ServerTestActivty.key.toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = body
                ServerTestActivty.requestSecret = body
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            // Derived client with 15-second timeouts.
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
                ToastUtils.showToast("网络不给力哦")
            // Offline envelope with data null.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljOrderInfoItem>>(payloadJsonStr, GetTljMyOrderHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * TypeToken subclass that captures BaseParam<TljProfitItem>.
     */
    class GetTljProfitHttpPost1 : TypeToken<BaseParam<TljProfitItem>>()
    /**
     * Callback for getTljProfit with the same Base64 decode rules.
     */
    class GetTljProfitHttpPost2(private val url: String, private val inServerTestMode: Ref.BooleanRef, private val callback: (BaseParam<TljProfitItem>)->Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (inServerTestMode.element)
                // Captured exception text.
                ServerTestActivty.responseRaw = e.toString()

            // Fixed failure envelope.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljProfitItem>>(payloadJsonStr, GetTljProfitHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }

        override fun onResponse(call: Call, response: Response) {
            if (inServerTestMode.element)
                // Status summary captured instead of the body.
                ServerTestActivty.responseRaw = response.toString()
            val body = response.body?.string()
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            // A 200 reply is decoded; other codes pass through.
            val payload = if (response.code == 200
            ) {
                // Null when decoding or parsing fails.
                body?.decodeBase64BaseParamOrNull<TljProfitItem>()
            } else {
                BaseParam(response.code, response.message, 0,null)
            }

            // A null payload reaches the callback as null.
            val payloadJsonStr = gson.toJson(payload)
            val payloadBaseParams = gson.fromJson<BaseParam<TljProfitItem>>(payloadJsonStr, GetTljProfitHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
        }
    }

    /**
     * Fetches profit figures, using isConnected; only the base parameters are sent.
     */
    fun getTljProfit(token: String?, callback: ((BaseParam<TljProfitItem>)->Unit)) {
        val f = NewsApiImpl.getBaseParams(token)
        val url = tljProfit
        val body = f.toString()
        if (NetworkUtils.isConnected()) {
            // Mirror the request to the server test screen when its URL filter matches
            val inServerTestMode = Ref.BooleanRef()
            // Capture flag boxed for the callback.
            inServerTestMode.element = !ServerTestActivty.key.isNullOrEmpty() && url.contains(
                ServerTestActivty.key.toString()
            )
            if (inServerTestMode.element) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = body
                ServerTestActivty.requestSecret = body
                ServerTestActivty.responseRaw = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                AppLogger.writeLog("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$body\n")
            }

            val requestBody = body.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(requestBody).build()
            // Per-call client with the shared Cache.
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
                ToastUtils.showToast("网络不给力哦")
            // Offline envelope.
            val payload = BaseParam(500, "服务器无响应", 0,null)
            val payloadJsonStr = gson.toJson(payload, payload.javaClass)
            val payloadBaseParams = gson.fromJson<BaseParam<TljProfitItem>>(payloadJsonStr, GetTljProfitHttpPost1().type)
            Handler(Looper.getMainLooper()).post { callback(payloadBaseParams) }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * Fetches one page of team data with page and type. It uses isNetworkAvailable, does not check
     * the HTTP status, and sends a reply that parses to null down the failure path.
     */
    fun getTljTeamInfo(
        authCode: String?,
        page: Int,
        type: Int,
        callback: (info: BaseParam<TljTeamInfoItem>) -> Unit
    ) {
        // The body starts from the base parameters for authCode, which may be null.
        val baseParams = NewsApiImpl.getBaseParams(authCode)

        baseParams.addProperty("page", page)
        baseParams.addProperty("type", type)

        val url = tljMyTeam
        val strParam = baseParams.toString()

        // The network path is the if branch; the offline fallback is the else.
        if (NetworkUtils.isNetworkAvailable()) {
            // run only opens a scope: it executes at once and its value is discarded.
            run {

                // rawData is just another name for strParam; both capture fields get the same
                // text.
                val rawData = strParam
                // requests whose url contains the test key are recorded for the server test screen
                var isTestUrl = false
                // Capture match; key stays set.
                if (!ServerTestActivty.key.isNullOrEmpty() && url.contains(
                        ServerTestActivty.key.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.requestUrl = url
                    ServerTestActivty.requestRaw = rawData
                    ServerTestActivty.requestSecret = strParam
                    ServerTestActivty.responseRaw = null
                }

                // Request log with timestamp, URL and body when clickCount exceeds 12.
                if (MineFragment.clickCount > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val str0 = sdf.format(Date(System.currentTimeMillis()))
                    AppLogger.writeLog("log", "\n$str0\n")
                    AppLogger.writeLog("log", "$url\n")
                    AppLogger.writeLog("log", "$strParam\n")
                }

                // The body is encoded as utf-8 JSON.
                val formBody = strParam.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = okhttp3.Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

                // Derived client with 15-second timeouts, the shared Cache and a CacheInterceptor.
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        // Transport failure: fixed envelope, exception dropped.
                        override fun onFailure(call: Call, e: IOException) {
                            val errorJson = gson.toJson(
                                BaseParam<TljTeamInfoItem>(500, "服务器无响应", 0, null),
                                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
                            )
                            val rsp = gson.fromJson<BaseParam<TljTeamInfoItem>>(
                                errorJson,
                                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
                            )
                            Handler(Looper.getMainLooper()).post { callback(rsp) }
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // The body may be null; gson.fromJson with a null String returns null
                            // instead of throwing.
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                // The raw reply, possibly null, is captured.
                                ServerTestActivty.responseRaw = rspJson
                            }
                            val rsp = try {
                                // Parsed whatever the HTTP status.
                                gson.fromJson<BaseParam<TljTeamInfoItem>>(
                                    rspJson,
                                    object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
                                )
                            } catch (e: JsonSyntaxException) {
                                // Malformed JSON goes through onFailure.
                                onFailure(call, IOException(e))
                                return
                            }
                            // gson returns null for a null or empty body, and the caller then gets
                            // the same 500 result as a failed request.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            } else {
                                // response.message is wrapped in an exception that onFailure
                                // ignores, so the caller only sees the fixed message.
                                onFailure(call, IOException(response.message))
                            }
                        }
                    })
            }
        } else {
            // Throttled toast, as elsewhere.
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // Offline envelope, serialized and re-read as BaseParam<TljTeamInfoItem>.
            val rspParam = BaseParam<TljTeamInfoItem>(500, "服务器无响应", 0, null)
            val json: String = gson.toJson(
                rspParam,
                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
            )
            val rsp = gson.fromJson<BaseParam<TljTeamInfoItem>>(
                json,
                object : TypeToken<BaseParam<TljTeamInfoItem>>() {}.type
            )

            // Even the offline answer is posted, never called inline.
            Handler(Looper.getMainLooper()).post { callback(rsp) }
            // Updated after every offline answer.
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
        // The body starts from the base parameters for authCode, which may be null.
        val baseParams = NewsApiImpl.getBaseParams(authCode)

        // page and status are sent as numbers.
        baseParams.addProperty("page", page)
        baseParams.addProperty("status", status)

        val url = tljTeamOrder
        val strParam = baseParams.toString()

        // The network path is the if branch, as in getTljTeamInfo.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                // Capture flag; key is not cleared.
                var isTestUrl = false
                if (!ServerTestActivty.key.isNullOrEmpty() && url.contains(
                        ServerTestActivty.key.toString()
                    )
                ) {
                    isTestUrl = true
                }
                // Records the request for the test screen.
                if (isTestUrl) {
                    ServerTestActivty.requestUrl = url
                    ServerTestActivty.requestRaw = rawData
                    ServerTestActivty.requestSecret = strParam
                    ServerTestActivty.responseRaw = null
                }

                // Request log when clickCount exceeds 12.
                if (MineFragment.clickCount > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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

                // Per-call client with the shared Cache.
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        // Fixed code-500 envelope on transport failure.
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
                            // A null body gives null from Gson.
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                // Raw reply, possibly null, captured.
                                ServerTestActivty.responseRaw = rspJson
                            }
                            val rsp = try {
                                gson.fromJson<BaseParam<TljOrderInfoItem>>(
                                    rspJson,
                                    object : TypeToken<BaseParam<TljOrderInfoItem>>() {}.type
                                )
                            } catch (e: JsonSyntaxException) {
                                // Parse errors go to onFailure.
                                onFailure(call, IOException(e))
                                return
                            }
                            // As in getTljTeamInfo, a body that parses to null gets the same 500
                            // result as a failed request.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            } else {
                                // The HTTP reason is lost, since onFailure ignores its exception.
                                onFailure(call, IOException(response.message))
                            }
                        }
                    })
            }
        } else {
            // Throttled toast.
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

            // Offline envelope posted to the main thread.
            Handler(Looper.getMainLooper()).post { callback(rsp) }
            invalidNetTime = System.currentTimeMillis()
        }
    }

    /**
     * Fetches user info for authToken from userInfoUrl. It follows the same delivery rules as
     * getTljTeamInfo: main-thread callback, code 500 offline or on failure, and the 500 result when
     * the body parses to null.
     */
    fun getUserBaseInfoByAuthToken(
        authToken: String,
        callback: (info: BaseParam<LoginData>) -> Unit
    ) {
        // Only the base parameters are sent.
        val baseParams = NewsApiImpl.getBaseParams(authToken)
        val url = userInfoUrl
        val strParam = baseParams.toString()

        // The network path is the if branch.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                // Capture flag; key stays set.
                var isTestUrl = false
                if (!ServerTestActivty.key.isNullOrEmpty() && url.contains(
                        ServerTestActivty.key.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.requestUrl = url
                    ServerTestActivty.requestRaw = rawData
                    ServerTestActivty.requestSecret = strParam
                    ServerTestActivty.responseRaw = null
                }

                // Request log when clickCount exceeds 12.
                if (MineFragment.clickCount > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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

                // Derived client with 15-second timeouts.
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        // Transport failure: fixed envelope.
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
                            // The body may be null; Gson returns null for it.
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.responseRaw = rspJson
                            }
                            val rsp = try {
                                // Parsed regardless of status.
                                gson.fromJson<BaseParam<LoginData>>(
                                    rspJson,
                                    object : TypeToken<BaseParam<LoginData>>() {}.type
                                )
                            } catch (e: JsonSyntaxException) {
                                onFailure(call, IOException(e))
                                return
                            }
                            // A body that parses to null gets the same 500 result as a failed request.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            } else {
                                // The null-result fallback.
                                onFailure(call, IOException(response.message))
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // Offline envelope typed BaseParam<LoginData>.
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
     * Posts open_id and access_token to loginUrl, with the same delivery rules as
     * getUserBaseInfoByAuthToken; the reply is read as LoginData.
     */
    fun getUserBaseInfoByWX(
        openID: String,
        accessToken: String,
        callback: (info: BaseParam<LoginData>) -> Unit
    ) {
        // getBaseParams gets an empty string as the token, then the two identifiers are added.
        val baseParams = NewsApiImpl.getBaseParams("")
        baseParams.addProperty("open_id", openID)
        baseParams.addProperty("access_token", accessToken)

        val url = loginUrl

        val strParam = baseParams.toString()

        // The network path is the if branch.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                // Capture flag; key stays set.
                var isTestUrl = false
                if (!ServerTestActivty.key.isNullOrEmpty() && url.contains(
                        ServerTestActivty.key.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.requestUrl = url
                    ServerTestActivty.requestRaw = rawData
                    ServerTestActivty.requestSecret = strParam
                    ServerTestActivty.responseRaw = null
                }

                // Request log when clickCount exceeds 12; the logged body includes every added
                // field.
                if (MineFragment.clickCount > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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

                // Per-call client with the shared Cache.
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        // Transport failure: fixed envelope.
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
                            // A null body parses to null.
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.responseRaw = rspJson
                            }
                            val rsp = try {
                                // Parsed regardless of status.
                                gson.fromJson<BaseParam<LoginData>>(
                                    rspJson,
                                    object : TypeToken<BaseParam<LoginData>>() {}.type
                                )
                            } catch (e: JsonSyntaxException) {
                                onFailure(call, IOException(e))
                                return
                            }
                            // A body that parses to null gets the same 500 result as a failed request.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            } else {
                                // A null parse result gets the failure envelope.
                                onFailure(call, IOException(response.message))
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // Offline envelope typed BaseParam<LoginData>.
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
        // Only the base parameters for authToken are sent.
        val baseParams = NewsApiImpl.getBaseParams(authToken)

        val url = walkGold
        val strParam = baseParams.toString()

        // The network path is the if branch.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                // Capture flag; key stays set.
                var isTestUrl = false
                if (!ServerTestActivty.key.isNullOrEmpty() && url.contains(
                        ServerTestActivty.key.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.requestUrl = url
                    ServerTestActivty.requestRaw = rawData
                    ServerTestActivty.requestSecret = strParam
                    ServerTestActivty.responseRaw = null
                }

                // Request log when clickCount exceeds 12.
                if (MineFragment.clickCount > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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

                // Derived client with 15-second timeouts.
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        // Transport failure: fixed envelope.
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
                            // A null body parses to null.
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.responseRaw = rspJson
                            }
                            val rsp = try {
                                // The list envelope is parsed regardless of status.
                                gson.fromJson<BaseParam<ArrayList<WalkGoldListItem>>>(
                                    rspJson,
                                    object : TypeToken<BaseParam<ArrayList<WalkGoldListItem>>>() {}.type
                                )
                            } catch (e: JsonSyntaxException) {
                                onFailure(call, IOException(e))
                                return
                            }
                            // A body that parses to null gets the same 500 result as a failed request.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            } else {
                                // A null parse result gets the failure envelope.
                                onFailure(call, IOException(response.message))
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // The offline envelope's data is null, not an empty list.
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
        // The body starts from the base parameters for authCode, which may be null.
        val baseParams = NewsApiImpl.getBaseParams(authCode)

        val url = walkTaskList
        val strParam = baseParams.toString()

        // The network path is the if branch.
        if (NetworkUtils.isNetworkAvailable()) {
            run {

                val rawData = strParam
                // Capture flag; key stays set.
                var isTestUrl = false
                if (!ServerTestActivty.key.isNullOrEmpty() && url.contains(
                        ServerTestActivty.key.toString()
                    )
                ) {
                    isTestUrl = true
                }
                if (isTestUrl) {
                    ServerTestActivty.requestUrl = url
                    ServerTestActivty.requestRaw = rawData
                    ServerTestActivty.requestSecret = strParam
                    ServerTestActivty.responseRaw = null
                }

                // Request log when clickCount exceeds 12.
                if (MineFragment.clickCount > 12) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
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

                // Per-call client with the shared Cache.
                httpClient.newBuilder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cache(Cache)
                    .addNetworkInterceptor(CacheInterceptor())
                    .build()
                    .newCall(request).enqueue(object : Callback {
                        // Transport failure: fixed envelope.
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
                            // A null body parses to null.
                            val rspJson = response.body?.string()
                            if (isTestUrl) {
                                ServerTestActivty.responseRaw = rspJson
                            }
                            val rsp = try {
                                // Parsed regardless of status.
                                gson.fromJson<BaseParam<ArrayList<WalkTaskListItem>>>(
                                    rspJson,
                                    object : TypeToken<BaseParam<ArrayList<WalkTaskListItem>>>() {}.type
                                )
                            } catch (e: JsonSyntaxException) {
                                onFailure(call, IOException(e))
                                return
                            }
                            // A body that parses to null gets the same 500 result as a failed request.
                            if (rsp != null) {
                                Handler(Looper.getMainLooper()).post { callback(rsp) }
                            } else {
                                // A null parse result gets the failure envelope.
                                onFailure(call, IOException(response.message))
                            }
                        }
                    })
            }
        } else {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000) {
                ToastUtils.showToast("网络不给力哦")
            }

            // Offline envelope with data null.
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

    /**
     * TypeToken subclass that captures BaseParam<ArrayList<WithdrawListItem>> for getWithdrawList.
     */
    class WithdrawListHttpPostType : TypeToken<BaseParam<ArrayList<WithdrawListItem>>>()
    /**
     * Fetches the withdrawal history. Unlike the methods above, it logs through AppLogger.write
     * rather than writeLog and also logs the reply, with the URL and body in one write.
     */
    fun getWithdrawList(
        authToken: String,
        callback: (
            BaseParam<ArrayList<WithdrawListItem>>

        ) -> Unit

    ) {
        /**
         * Only the base parameters for authToken are sent.
         */
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        val httpUrl = withdrawListUrl
        val param = requestParams.toString()
        /**
         * Offline branch with an early return.
         */
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToast("网络不给力哦")
            // The type argument is inferred from the null; the object is serialized through
            // TypeToken<BaseParam<Any>> and re-read with WithdrawListHttpPostType.
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            // The re-read gives the declared list type with data null.
            val requestIsInvalid: BaseParam<ArrayList<WithdrawListItem>> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                WithdrawListHttpPostType().type
            )

            // Posted to the main thread even offline.
            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        /**
         * The key is read once into a local for the emptiness check; the substring check reads the
         * field again.
         */
        val testFilter = ServerTestActivty.key
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.key.toString())) {
            testUrl = true
        }
        /**
         * Records the request; key stays set.
         */
        if (testUrl) {
            ServerTestActivty.requestUrl = httpUrl
            ServerTestActivty.requestSecret = param
            ServerTestActivty.requestRaw = param
            ServerTestActivty.responseRaw = null
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.clickCount > 12) {
            // AppLogger.write here, unlike writeLog in the other methods.
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        /**
         * The body is encoded as utf-8 JSON.
         */
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        /**
         * Local alias for the shared client; only its newBuilder() is used.
         */
        val httpclient = httpClient
        /**
         * Derived client with 15-second timeouts, the shared Cache and CacheInterceptor.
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
                override fun onFailure(call: Call, e: IOException) {
                    // Transport failure: fixed envelope, re-typed through
                    // WithdrawListHttpPostType.
                    val failRsp: BaseParam<ArrayList<WithdrawListItem>> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        WithdrawListHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A missing body becomes "", which Gson parses to null.
                    val json = response.body?.string().orEmpty()
                    // Raw reply captured whatever the HTTP status.
                    if (testUrl) {
                        ServerTestActivty.responseRaw = json
                    }
                    if (MineFragment.clickCount > 12) {
                        // Reply log, URL and body in one write, when clickCount exceeds 12.
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    // Parsed regardless of status.
                    val rsp: BaseParam<ArrayList<WithdrawListItem>> = try {
                        gson.fromJson(json, WithdrawListHttpPostType().type)
                    } catch (e: JsonSyntaxException) {
                        // Malformed JSON becomes the failure envelope.
                        onFailure(call, IOException(e))
                        return
                    }
                    // The list envelope, or null, goes to the main thread.
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }
    /**
     * TypeToken subclass that captures BaseParam<BoxState> for openBox.
     */
    class OpenBoxHttpPostType : TypeToken<BaseParam<BoxState>>()
    /**
     * Posts the base parameters to openBoxUrl and reads a BaseParam<BoxState>; same structure as
     * getWithdrawList.
     */
    fun openBox(
        authToken: String,
        callback: (
            BaseParam<BoxState>

        ) -> Unit

    ) {
        /**
         * No fields are added to the base parameters.
         */
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        val httpUrl = openBoxUrl
        val param = requestParams.toString()
        /**
         * Offline branch with an early return.
         */
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToast("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            // The envelope is re-typed through OpenBoxHttpPostType.
            val requestIsInvalid: BaseParam<BoxState> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                OpenBoxHttpPostType().type
            )

            // Posted to the main thread.
            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.key
        /**
         * Capture match; key is not cleared.
         */
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.key.toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.requestUrl = httpUrl
            ServerTestActivty.requestSecret = param
            ServerTestActivty.requestRaw = param
            ServerTestActivty.responseRaw = null
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.clickCount > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        /**
         * Per-call client with the shared Cache.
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
                override fun onFailure(call: Call, e: IOException) {
                    // Fixed failure envelope.
                    val failRsp: BaseParam<BoxState> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        OpenBoxHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A missing body becomes "".
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.responseRaw = json
                    }
                    if (MineFragment.clickCount > 12) {
                        // Reply log when clickCount exceeds 12.
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<BoxState> = try {
                        // Parsed regardless of status.
                        gson.fromJson(json, OpenBoxHttpPostType().type)
                    } catch (e: JsonSyntaxException) {
                        // Malformed JSON becomes the failure envelope.
                        onFailure(call, IOException(e))
                        return
                    }
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }
    /**
     * TypeToken subclass that captures BaseParam<TljTeamInfoItem> for searchTljTeam.
     */
    class SearchTljTeamHttpPostType : TypeToken<BaseParam<TljTeamInfoItem>>()
    /**
     * Searches team members by name, one page at a time; same structure as getWithdrawList, and
     * the reply has the TljTeamInfoItem shape.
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
        /**
         * name is sent under the key user_name and page as a number.
         */
        requestParams.addProperty( "user_name",name)
        requestParams.addProperty("page",page)
        val httpUrl = tljTeamSearch
        val param = requestParams.toString()
        /**
         * Offline branch with an early return.
         */
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToast("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            // Envelope re-typed through SearchTljTeamHttpPostType.
            val requestIsInvalid: BaseParam<TljTeamInfoItem> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                SearchTljTeamHttpPostType().type
            )

            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.key
        /**
         * Capture match against tljTeamSearch.
         */
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.key.toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.requestUrl = httpUrl
            ServerTestActivty.requestSecret = param
            ServerTestActivty.requestRaw = param
            ServerTestActivty.responseRaw = null
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.clickCount > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        /**
         * Derived client with 15-second timeouts.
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
                override fun onFailure(call: Call, e: IOException) {
                    // Fixed failure envelope.
                    val failRsp: BaseParam<TljTeamInfoItem> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        SearchTljTeamHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A missing body becomes "".
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.responseRaw = json
                    }
                    if (MineFragment.clickCount > 12) {
                        // Reply log when clickCount exceeds 12.
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<TljTeamInfoItem> = try {
                        // Parsed regardless of status.
                        gson.fromJson(json, SearchTljTeamHttpPostType().type)
                    } catch (e: JsonSyntaxException) {
                        onFailure(call, IOException(e))
                        return
                    }
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }

    /**
     * TypeToken subclass that captures BaseParam<PayAccountData> for setAliPayAccountInfo.
     */
    class BindAccountHttpPostType : TypeToken<BaseParam<PayAccountData>>()

    /**
     * Binds an account by posting type, account and account_name to bindAccountUrl; same structure
     * as getWithdrawList.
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
        /**
         * type is sent as the JSON string "1", not as a number.
         */
        requestParams.addProperty("type", "1")
        requestParams.addProperty("account", aliPayAccount)
        /**
         * aliPayRealName goes under account_name and aliPayAccount under account.
         */
        requestParams.addProperty("account_name", aliPayRealName)
        val httpUrl = bindAccountUrl
        val param = requestParams.toString()
        /**
         * Offline branch with an early return.
         */
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToast("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            // Envelope re-typed through BindAccountHttpPostType.
            val requestIsInvalid: BaseParam<PayAccountData> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
            BindAccountHttpPostType().type
            )


            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.key
        /**
         * Capture match; key stays set.
         */
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.key.toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.requestUrl = httpUrl
            ServerTestActivty.requestSecret = param
            ServerTestActivty.requestRaw = param
            ServerTestActivty.responseRaw = null
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.clickCount > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        /**
         * Per-call client with the shared Cache.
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
                override fun onFailure(call: Call, e: IOException) {
                    // Fixed failure envelope.
                    val failRsp: BaseParam<PayAccountData> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        BindAccountHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A missing body becomes "".
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.responseRaw = json
                    }
                    if (MineFragment.clickCount > 12) {
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<PayAccountData> = try {
                        // Parsed regardless of status.
                        gson.fromJson(json, BindAccountHttpPostType().type)
                    } catch (e: JsonSyntaxException) {
                        onFailure(call, IOException(e))
                        return
                    }
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }
    /**
     * TypeToken subclass that captures BaseParam<GoldCoins> for smallvideoGold.
     */
    class SmallvideoGoldHttpPostType : TypeToken<BaseParam<GoldCoins>>()
    /**
     * Posts a gold amount to smallvideoyUrl; same structure as getWithdrawList.
     */
    fun smallvideoGold(
        authToken: String,
        gold: Int,
        callback: (
            BaseParam<GoldCoins>

        ) -> Unit

    ) {
        val requestParams = NewsApiImpl.getBaseParams(authToken)
        /**
         * gold is sent as a number beside the base parameters.
         */
        requestParams.addProperty("gold",gold)
        val httpUrl = smallvideoyUrl
        val param = requestParams.toString()
        /**
         * Offline branch with an early return.
         */
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10 * 1000)
                ToastUtils.showToast("网络不给力哦")
            val baseRsp = BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )

            // Envelope re-typed through SmallvideoGoldHttpPostType.
            val requestIsInvalid: BaseParam<GoldCoins> = gson.fromJson(gson.toJson(
                baseRsp,
                object : TypeToken<BaseParam<Any>>() {}.type
            ),
                SmallvideoGoldHttpPostType().type
            )

            Handler(Looper.getMainLooper()).post {
                callback(requestIsInvalid)
            }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
            return

        }
        // Mirror the request into the server test screen when its URL filter matches
        var testUrl = false
        val testFilter = ServerTestActivty.key
        /**
         * Capture match; key is not cleared.
         */
        if (!testFilter.isNullOrEmpty() && httpUrl.contains(ServerTestActivty.key.toString())) {
            testUrl = true
        }
        if (testUrl) {
            ServerTestActivty.requestUrl = httpUrl
            ServerTestActivty.requestSecret = param
            ServerTestActivty.requestRaw = param
            ServerTestActivty.responseRaw = null
        }
        // Verbose request logging once the level is above 12
        if (MineFragment.clickCount > 12) {
            AppLogger.write("log", "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) + "\n")
            AppLogger.write("log", httpUrl + "\n")
            AppLogger.write("log", param + "\n")
        }
        val requestBody = param.toRequestBody("application/json;charset=utf-8".toMediaType())
        val req = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        val httpclient = httpClient
        /**
         * Derived client with 15-second timeouts.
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
                override fun onFailure(call: Call, e: IOException) {
                    // Fixed failure envelope.
                    val failRsp: BaseParam<GoldCoins> = gson.fromJson(
                        gson.toJson(BaseParam(500, "服务器无响应", 0, null), object : TypeToken<BaseParam<Any>>() {}.type),
                        SmallvideoGoldHttpPostType().type
                    )
                    Handler(Looper.getMainLooper()).post { callback(failRsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A missing body becomes "".
                    val json = response.body?.string().orEmpty()
                    if (testUrl) {
                        ServerTestActivty.responseRaw = json
                    }
                    if (MineFragment.clickCount > 12) {
                        AppLogger.write("log", httpUrl + "\n" + json + "\n")
                    }
                    val rsp: BaseParam<GoldCoins> = try {
                        // Parsed regardless of status.
                        gson.fromJson(json, SmallvideoGoldHttpPostType().type)
                    } catch (e: JsonSyntaxException) {
                        onFailure(call, IOException(e))
                        return
                    }
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
    }


    /**
     * Reified serializer: the anonymous TypeToken passes the declared static type, such as
     * BaseParam<GoldCoins>, to Gson instead of only the runtime class.
     */
    inline fun <reified TRequest> toJson(baseReq: TRequest): String {
        val jsonType = object : TypeToken<TRequest>() {}.type
        // Gson writes the value using the captured type; null fields are left out by default.
        val reqParams = gson.toJson(
            baseReq,
            jsonType
        )
        return reqParams
    }

    // This file shows one part of DataApiImplCty: the requests that update video status,
    // withdraw money and check or fetch gold, plus the shared HTTP post helper.
    // Members it uses that are declared in the other parts:
    // private val httpClient: OkHttpClient
    // private var invalidNetTime: Long
    // private val baseUrl: String
    // val gson: Gson
    // class GoldCoins

    fun updateShortVideoStatus(authToken: String?, id: String) {
        // The body is the base parameters plus id as a string.
        val p = NewsApiImpl.getBaseParams(authToken)
        p.addProperty("id", id)
        // Local no-op callback: updateShortVideoStatus returns nothing to its caller, so every
        // result, offline, failed or parsed, ends here.
        val callBack: (BaseParam<Any?>) -> Unit = { }
        val url = updateVideoStatus
        val key = p.toString()
        // Offline branch with an early return; the toast throttle still applies.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val rep: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
            val repJson = gson.toJson(rep, object : TypeToken<BaseParam<Any?>>() {}.type)
            val cb = gson.fromJson<BaseParam<Any?>>(repJson, object : TypeToken<BaseParam<Any?>>() {}.type)
            Handler(Looper.getMainLooper()).post { callBack(cb) }
            // Updated after every offline answer.
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Requests whose url contains the filter set on the server test screen are recorded there
        val isSaveRaw = !ServerTestActivty.key.isNullOrEmpty() &&
            url.contains(ServerTestActivty.key.toString())
        // Records the request for the test screen.
        if (isSaveRaw) {
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = key
            ServerTestActivty.requestSecret = key
            // Clearing key makes the capture one-shot, as in httpPost.
            ServerTestActivty.key = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            AppLogger.writeLog("log", "\n$date\n")
            AppLogger.writeLog("log", "$url\n")
            AppLogger.writeLog("log", "$key\n")
        }
        val body: RequestBody = key.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(url).post(body).build()
        // Per-call client with 15-second timeouts and the shared Cache.
        val call: Call = httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor()).build().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Failure envelope handed to the no-op callback.
                val rsp: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callBack(rsp) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body may be null, and Gson returns null for a null string.
                val text = response.body?.string()
                val rsp = try {
                    gson.fromJson<BaseParam<Any?>>(text, object : TypeToken<BaseParam<Any?>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON goes through onFailure; the return stops a second callback.
                    onFailure(call, IOException(e))
                    return
                }
                Handler(Looper.getMainLooper()).post { callBack(rsp) }
            }
        })
    }


    /**
     * Requests a withdrawal of withdraw. isShopWithdraw picks both the JSON key and the endpoint.
     * Example: true with 10.0 sends type "1" and shop_amount 10.0 to tljWithdrawUrl; false sends
     * type "1" and cash 10.0 to withdrawUrl. Both branches then run the same offline, capture, log
     * and request steps.
     */
    fun withdrawWithAliPayAccount(
        authToken: String,
        isShopWithdraw: Boolean,
        withdraw: Double,
        callback: (BaseParam<Any?>) -> Unit
    ) {
        val p = NewsApiImpl.getBaseParams(authToken)
        // type is the string "1" in both branches.
        p.addProperty("type", "1")
        // The amount's key depends on isShopWithdraw: shop_amount or cash.
        if (isShopWithdraw) {
            p.addProperty("shop_amount", withdraw)
        } else {
            p.addProperty("cash", withdraw)
        }
        // Second test of the same flag: this branch handles the shop endpoint and returns, so the
        // code after it serves only the cash withdrawal.
        if (isShopWithdraw) {
            // Shop withdrawals are posted to tljWithdrawUrl.
            val url = tljWithdrawUrl
            val key = p.toString()
            // Offline branch with an early return.
            if (!NetworkUtils.isNetworkAvailable()) {
                if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
                val rep: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                val repJson = gson.toJson(rep, object : TypeToken<BaseParam<Any?>>() {}.type)
                val cb = gson.fromJson<BaseParam<Any?>>(repJson, object : TypeToken<BaseParam<Any?>>() {}.type)
                // The envelope is posted to the main thread.
                Handler(Looper.getMainLooper()).post { callback(cb) }
                invalidNetTime = System.currentTimeMillis()
                return
            }
            // Capture flag for the shop endpoint.
            val isSaveRaw = !ServerTestActivty.key.isNullOrEmpty() &&
                url.contains(ServerTestActivty.key.toString())
            if (isSaveRaw) {
                ServerTestActivty.requestUrl = url
                ServerTestActivty.requestRaw = key
                ServerTestActivty.requestSecret = key
                // Clears key, so only this request is captured.
                ServerTestActivty.key = null
            }
            // Request log when clickCount exceeds 12.
            if (MineFragment.clickCount > 12) {
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                AppLogger.writeLog("log", "\n$date\n")
                AppLogger.writeLog("log", "$url\n")
                AppLogger.writeLog("log", "$key\n")
            }
            val body: RequestBody = key.toRequestBody("application/json;charset=utf-8".toMediaType())
            val request = Request.Builder().url(url).post(body).build()
            // Per-call client with the shared Cache.
            val call: Call = httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cache(Cache)
                .addNetworkInterceptor(CacheInterceptor()).build().newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Fixed failure envelope.
                    val rsp: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body may be null.
                    val text = response.body?.string()
                    val rsp = try {
                        gson.fromJson<BaseParam<Any?>>(text, object : TypeToken<BaseParam<Any?>>() {}.type)
                    } catch (e: JsonSyntaxException) {
                        // Malformed JSON becomes the failure envelope.
                        onFailure(call, IOException(e))
                        return
                    }
                    Handler(Looper.getMainLooper()).post { callback(rsp) }
                }
            })
            // Ends the shop branch, so only one request is sent per call.
            return
        }
        // Cash withdrawals are posted to withdrawUrl.
        val url = withdrawUrl
        val key = p.toString()
        // Offline branch with an early return.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (System.currentTimeMillis() - invalidNetTime > 10000) ToastUtils.showToast("网络不给力哦")
            val rep: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
            val repJson = gson.toJson(rep, object : TypeToken<BaseParam<Any?>>() {}.type)
            val cb = gson.fromJson<BaseParam<Any?>>(repJson, object : TypeToken<BaseParam<Any?>>() {}.type)
            Handler(Looper.getMainLooper()).post { callback(cb) }
            invalidNetTime = System.currentTimeMillis()
            return
        }
        // Capture flag for the cash endpoint.
        val isSaveRaw = !ServerTestActivty.key.isNullOrEmpty() &&
            url.contains(ServerTestActivty.key.toString())
        if (isSaveRaw) {
            ServerTestActivty.requestUrl = url
            ServerTestActivty.requestRaw = key
            ServerTestActivty.requestSecret = key
            // One-shot capture: key is cleared.
            ServerTestActivty.key = null
        }
        // Request log when clickCount exceeds 12.
        if (MineFragment.clickCount > 12) {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            AppLogger.writeLog("log", "\n$date\n")
            AppLogger.writeLog("log", "$url\n")
            AppLogger.writeLog("log", "$key\n")
        }
        val body: RequestBody = key.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder().url(url).post(body).build()
        // Derived client with 15-second timeouts.
        val call: Call = httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor()).build().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Fixed failure envelope.
                val rsp: BaseParam<Any?> = BaseParam(500, "服务器无响应", 0, null)
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body may be null.
                val text = response.body?.string()
                val rsp = try {
                    gson.fromJson<BaseParam<Any?>>(text, object : TypeToken<BaseParam<Any?>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON becomes the failure envelope.
                    onFailure(call, IOException(e))
                    return
                }
                // Delivered on the main thread.
                Handler(Looper.getMainLooper()).post { callback(rsp) }
            }
        })
    }

    /**
     * Suspend form of httpPost, told apart from the callback form by its parameter list. The
     * result is null on transport failure, on malformed JSON, or when building the request throws.
     * There is no connectivity check, capture or logging, and the timeouts are 60 s instead of 15.
     */
    private suspend inline fun <reified TResponse> httpPost(fixUrl: String, json: String): TResponse? =
        withIoContextOrScope {
            // Stays null unless the continuation resumes with a parsed value.
            var res: TResponse? = null
            // Wraps request building and the wait, so an invalid URL, which Request.Builder.url
            // rejects with an exception, is printed and turned into null.
            try {
                // The body is encoded as utf-8 JSON.
                val body = json.toRequestBody("application/json;charset=utf-8".toMediaType())
                val request = Request.Builder().url(fixUrl).post(body).build()
                // Suspends until one of the OkHttp callbacks calls resume; each path calls it
                // exactly once.
                res = suspendCancellableCoroutine<TResponse?> { cont ->
                    httpClient.newBuilder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .cache(Cache)
                        .addNetworkInterceptor(CacheInterceptor())
                        .build().newCall(request).enqueue(object : Callback {
                            // Transport failure resumes with null; the exception is not passed on.
                            override fun onFailure(call: Call, e: IOException) {
                                cont.resume(null)
                            }

                            // No status check: any parseable body resumes the coroutine.
                            override fun onResponse(call: Call, response: Response) {
                                val text = response.body?.string()
                                val parsed = try {
                                    // The reified TResponse is captured by the anonymous
                                    // TypeToken; an empty or missing body gives null.
                                    gson.fromJson<TResponse>(text, object : TypeToken<TResponse>() {}.type)
                                } catch (e: JsonSyntaxException) {
                                    // Malformed JSON becomes null rather than an exception.
                                    null
                                }
                                // Hands the parsed value, or null, back to the suspended caller.
                                cont.resume(parsed)
                            }
                        })
                }
            } catch (e: Exception) {
                // Exceptions are only printed, so the caller sees null.
                e.printStackTrace()
            }
            // The value of the withIoContextOrScope block, and so of the function.
            res
        }

    /**
     * Suspend overload of checkGold: it posts type and content_id to checkGoldUrl and returns the
     * parsed envelope, or null on any failure, instead of using a callback.
     */
    suspend fun checkGold(authToken: String?, type: Int, content_id: Long): BaseParam<GoldCoins>? {
        val p = NewsApiImpl.getBaseParams(authToken)
        p.addProperty("type", type)
        p.addProperty("content_id", content_id)
        val url = checkGoldUrl
        val key = p.toString()
        // Delegates to the suspend httpPost with the concrete type BaseParam<GoldCoins>.
        return httpPost<BaseParam<GoldCoins>>(url, key)
    }

    /**
     * Suspend overload of getGold: same body fields and return rules as the suspend checkGold,
     * sent to getGoldUrl.
     */
    suspend fun getGold(authToken: String?, type: Int, content_id: Long): BaseParam<GoldCoins>? {
        val p = NewsApiImpl.getBaseParams(authToken)
        p.addProperty("type", type)
        p.addProperty("content_id", content_id)
        val url = getGoldUrl
        val key = p.toString()
        // Delegates to the suspend httpPost, which yields null on failure.
        return httpPost<BaseParam<GoldCoins>>(url, key)
    }

    /**
     * Common reply envelope. code and msg come from the server, or are 500 and the fixed text for
     * local failures; count is 0 in every envelope built here, and data holds the endpoint's
     * payload. When no no-argument constructor exists, Gson fills these without calling the
     * constructor, so a key missing from the JSON leaves a non-null Kotlin property null or 0.
     */
    open class BaseParam<BusinessParam>(
        @SerializedName("code") var code: Int,
        @SerializedName("msg") var msg: String,
        @SerializedName("count") var count: Int,
        @SerializedName("data") var data: BusinessParam? = null
    )

    // Nested settings holder SettingsData, which carries the switches, URLs and ad identifiers read from the server.
    data class SettingsData(
        @c("is_open_ad")                  var is_open_ad: Int,                       // 广告开关
        @c("AuthToken")                  var authtoken: String?,                       // 用户令牌
        @c("is_force")                      var is_force: Int,                           // 强制更新开关
        @c("is_force_url")               var is_force_url: String,               // 强制更新链接
        @c("interactiveAdUrl1")         var interactiveAdUrl1: String,       // 广告链接1
        @c("interactiveAdUrl2")         var interactiveAdUrl2: String,       // 广告链接2
        @c("interactiveAdUrl3")         var interactiveAdUrl3: String,       // 广告链接3
        @c("top_img")                  var top_img: String,
        @c("novelUrl")                  var novelUrl: String,
        @c("is_oppo_disable")          var is_oppo_disable: Int,                 // OPPO 审核开关
        @c("is_open_walk")          var is_open_walk: Int,              // 走路模块 开启关闭
        @c("is_open_article")          var is_open_article: Int,              // 文章模块 开启关闭
        @c("is_open_video")          var is_open_video: Long,              // 所有视频模块 开启关闭
        @c("is_open_small_video")          var is_open_small_video: Int,              // 小视频模块 开启关闭
        @c("is_shop")          var is_shop: Int,              // 购物模块 开启关闭
        @c("is_taolijin")          var is_taolijin: Int,              // 淘礼金开启关闭
        @c("splash_ad_id")          var splash_ad_id: Long,              // 开屏广告id
        @c("splash_ad_img")          var splash_ad_img: String,              // 开屏广告图片地址
        @c("splash_ad_url")          var splash_ad_url: String,              // 开屏广告跳转地址
        @c("banner_ad_img")          var banner_ad_img: String              // 首页banner广告图
        )
        @JvmField
        var unionid: String? = null



    data class GoldCoins(
        @c("prize_type")
        var prize_type: Int,

        @c("gold")
        var gold: Int,
        @c("duration")
        var duration: Long,
        @c("type")
        var type: String,
        @c("ad_url")
        var ad_url: String,
        @c("ad_img")
        var ad_img: String,
        @c("ad_gold")
        var ad_gold: Long,
        @c("ad_id")
        var ad_id: Long
    )


    /**
     * User record read by getUserBaseInfoByAuthToken and getUserBaseInfoByWX. The Kotlin names
     * differ from several JSON keys, such as zixun_amount into newAmount and GoldToRmb into
     * goldToRmb, and Gson matches only the keys.
     */
    data class LoginData(
        @c("parent_id")
        var parent_id : Long,
        @c("unionid")
        var unionid: String,
        @c("openid")
        var openid: String,
        @c("user_name")
        var user_name : String,
        @c("sex")
        var sex : Int,
        @c("avatar")
        var avatar : String,
        @c("device_number")
        var device_number : String,
        @c("apply_channel")
        var apply_channel : Long,
        @c("invitation_code")
        var invitation_code: String,
        @c("create_time")
        var create_time: String,
        @c("id")
        var id: Long,
        @c("birthday")
        var birthday: String?,
        @c("hobby")
        var hobby: String,
        @c("education")
        var education: String,
        @c("job")
        var job: String,
        @c("gold")
        var gold: Long,
        @c("cash")
        var cash: Double,
        @c("withdraw")
        var withdraw: Double,
        @c("AuthToken")
        var authToken: String,
        @c("single_duration")
        var single_duration: Int,
        @c("GoldToRmb")
        var goldToRmb: Int,
        @c("taolijin")
        var taolijin: Double,
        @c("zixun_amount")
        var newAmount: Double,
        @c("shop_amount")
        var shopAmount: Double,



    )

    /**
     * Nested data holders for gold list items, pay accounts, withdrawal list items,
     * box state, popup windows and share content.
     */

data class GoldListItem(
    @c("type")
    var type: String,
    @c("gold")
    var gold: String,
    @c("cash")
    var cash: String,
    @c("create_time")
    var create_time: String
)

/**
 * Pay account data; both fields are strings under the keys account and account_name.
 */
data class PayAccountData(
    @c("account")
    var account: String,
    @c("account_name")
    var account_name: String
)

/**
 * One withdrawal record. All fields are declared String, and Gson also fills them from JSON
 * numbers.
 */
data class WithdrawListItem(
    @c("id")
    var id: String,
    @c("user_id")
    var user_id: String,
    @c("amount")
    var amount: String,
    @c("withdraw_account_name")
    var withdraw_account_name: String,
    @c("withdraw_account")
    var withdraw_account: String,
    @c("withdraw_type")
    var withdraw_type: String,
    @c("status")
    var status: String,
    @c("create_time")
    var create_time: String,
    @c("update_time")
    var update_time: String
)

/**
 * Box state, shared by getBoxState and openBox: time as a Long and gold as an Int.
 */
data class BoxState(
    @c("time")
    var time: Long,
    @c("gold")
    var gold: Int
)

/**
 * Popup description read by getPopWnd; type and pop_type are separate JSON keys.
 */
data class PopWnd(
    @c("type")
    var type: Int,
    @c("img_url")
    var img_url: String,
    @c("link_url")
    var link_url: String,
    @c("func_key")
    var func_key: String,
    @c("pop_type")
    var pop_type: Int
)

/**
 * Share content read by getShareUrl.
 */
data class Share(
    @c("title")
    var title: String,
    @c("content")
    var content: String,
    @c("icon_url")
    var icon_url: String,
    @c("share_url")
    var share_url: String
)

    /**
     * One own-ad entry: img2 and img3 are nullable, while the other fields are declared non-null.
     */
    data class OwnAdListItem(
        @SerializedName("id")
        var id: Long,
        @SerializedName("title")
        var title: String,
        @SerializedName("ad_url")
        var ad_url: String,
        @SerializedName("img1")
        var img1: String,
        @SerializedName("img2")
        var img2: String?,
        @SerializedName("img3")
        var img3: String?
    )

    /**
     * Walk task row. Every field is nullable, so absent keys stay null without a type mismatch.
     */
    data class WalkTaskListItem(
        @SerializedName("id")
        var id: Long?,
        @SerializedName("img")
        var img: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("desc")
        var desc: String?,
        @SerializedName("time")
        var time: Long?,
        @SerializedName("time_string")
        var time_string: String?,
        @SerializedName("task_status")
        var task_status: Int?,
        @SerializedName("remain_time")
        var remain_time: Long?
    )

    /**
     * Reply for applyWalkTask; all fields are nullable.
     */
    data class ApplyWalkTaskItem(
        @SerializedName("task_status")
        var task_status: Int?,
        @SerializedName("remain_time")
        var remain_time: Long?,
        @SerializedName("time")
        var time: Long?,
        @SerializedName("gold")
        var gold: Int?
    )

    /**
     * Walk gold row, used both as applyWalkGold's data and as getWalkGoldRows' list element.
     */
    data class WalkGoldListItem(
        @SerializedName("id")
        var id: Int?,
        @SerializedName("user_id")
        var user_id: Int?,
        @SerializedName("gold")
        var gold: Int?
    )

    /**
     * Amount returned by getTljMoney after Base64 decoding.
     */
    data class TljMoneyItem(
        @SerializedName("money")
        var money: Double?
    )

    /**
     * Invite data from getTljInviteInfo; img_list is a nullable list of strings.
     */
    data class TljInviteItem(
        @SerializedName("invite_code")
        var invite_code: String?,
        @SerializedName("share_url")
        var share_url: String?,
        @SerializedName("img_list")
        var img_list: List<String>?
    )

    // 购物 商品列表
    data class TljGoodsInfoItem(
        @SerializedName("redbagTotal")
        var redbagTotal: Double?,
        @SerializedName("redRules")
        var redRules: String?,
        @SerializedName("page")
        var page: Int?,
        @SerializedName("pageSize")
        var pageSize: Int?,
        @SerializedName("pages")
        var pages: Int?,
        @SerializedName("list")
        var list: List<TljGoodsListItem>?
    )

    // Nested data holders for goods list items, goods detail items and exchange items.
  data class TljGoodsListItem(
    @SerializedName(value = "id") var id: String?,
    // id
    @SerializedName(value = "goodsId") var goodsId: String?,
    // 商品id
    @SerializedName(value = "title") var title: String?,
    // 商品标题
    @SerializedName(value = "mainPic") var mainPic: String?,
    // 商品图片
    @SerializedName(value = "originalPrice") var originalPrice: Double?,
    // 商品原价
    @SerializedName(value = "actualPrice") var actualPrice: Double?,
    @SerializedName(value = "couponPrice") var couponPrice: Double?,
    @SerializedName(value = "commissionRate") var commissionRate: Double?,
    // 佣金比例
    @SerializedName(value = "reductionPrice") var reductionPrice: Double?,
    // 直降金额
    @SerializedName(value = "discountPrice") var discountPrice: Double?,
    @SerializedName(value = "firstOrder") var firstOrder: Double?,
    // 首购价
    @SerializedName(value = "showTitle") var showTitle: String?
  )

  /**
   * Goods detail data. The JSON keys returnTtile and subsidyTtile are matched exactly as written,
   * although the properties are named returnTitle and subsidyTitle.
   */
  data class TljGoodsDetailsItem(
    @SerializedName(value = "goodsId") var goodsId: String?,
    // 商品id
    @SerializedName(value = "title") var title: String?,
    // 商品标题
    @SerializedName(value = "shopType") var shopType: String?,
    // 商品类型
    @SerializedName(value = "mainPic") var mainPic: String?,
    // 商品主图
    @SerializedName(value = "originalPrice") var originalPrice: Double?,
    // 商品原价
    @SerializedName(value = "discountPrice") var discountPrice: Double?,
    // 商品优惠金额
    @SerializedName(value = "couponPrice") var couponPrice: Double?,
    @SerializedName(value = "couponStartTime") var couponStartTime: String?,
    // 优惠券开始时间
    @SerializedName(value = "couponEndTime") var couponEndTime: String?,
    // 优惠券结束时间
    @SerializedName(value = "redBag") var redBag: Double?,
    // 红包金额
    @SerializedName(value = "returnMoney") var returnMoney: Double?,
    // “返”金额
    @SerializedName(value = "returnTtile") var returnTitle: String?,
    // “返”的名字
    @SerializedName(value = "subsidyMoney") var subsidyMoney: Double?,
    // “补”金额
    @SerializedName(value = "subsidyTtile") var subsidyTitle: String?,
    // “补”的名字
    @SerializedName(value = "imgs") var imgs: List<String>?,
    @SerializedName(value = "detailPics") var detailPics: List<String>?
    // 详情图地址
  )

  /**
   * Reply data for exchangeTljMoney: a title, a subtitle and a url.
   */
  data class TljExchangeItem(
    @SerializedName(value = "title") var title: String?,
    // 标题
    @SerializedName(value = "title_desc") var title_desc: String?,
    // 小标题
    @SerializedName(value = "url") var url: String?
    // 跳转链接
  )


    /*
    淘礼金相关
     */
    data class TljCheckAuthItem(
        @c("status") var status: Int?,
        @c("auth_url") var auth_url: String?,
        @c("appkey") var appkey: String?,
        @c("pid") var pid: String?
    )

    /**
     * Team data from getTljTeamInfo and searchTljTeam; user_list is mutable and may be null.
     */
    data class TljTeamInfoItem(
        @c("fansRules") var fansRules: String?,
        @c("count") var count: Int?,
        @c("team_count") var team_count: Int?,
        @c("user_list") var user_list: MutableList<TljTeamListItem>?,
    )

    /**
     * One member of the team list.
     */
    data class TljTeamListItem(
        @c("user_name") var user_name: String?,
        @c("avatar") var avatar: String?,
        @c("create_time") var create_time: String?
    )

    /**
     * Order page data shared by getTljMyOrder and getTljTeamOrder.
     */
    data class TljOrderInfoItem(
        @c("orderRules") var orderRules: String?,
        @c("list") var list: MutableList<TljOrderListItem>?
    )

    /**
     * One order row. Amounts are Double, and the JSON key ordreType is matched exactly as written.
     */
    data class TljOrderListItem(
        @c("userName") var userName: String?,
        @c("avatar") var avatar: String?,
        @c("goodsImg") var goodsImg: String?,
        @c("goodsTitle") var goodsTitle: String?,
        @c("orderAmount") var orderAmount: Double?,
        @c("buyerCommissionAmount") var buyerCommissionAmount: Double?,
        @c("platform") var platform: String?,
        @c("tbType") var tbType: String?,
        @c("platCreateTime") var platCreateTime: String?,
        @c("platVerifyTime") var platVerifyTime: String?,
        @c("status") var status: Int?,
        @c("statusTitle") var statusTitle: String?,
        @c("tagImg") var tagImg: String?,
        @c("ordreType") var ordreType: String?,
        @c("platOrderNo") var platOrderNo: String?,
        @c("firstOrderReward") var firstOrderReward: Double?,
        @c("directInvitationReward") var directInvitationReward: Double?
    )
    /**
     * Profit figures from getTljProfit, each nullable.
     */
    data class TljProfitItem(
        @SerializedName("today_estimate") var today_estimate: Double?,
        @SerializedName("yesterday_estimate") var yesterday_estimate: Double?,
        @SerializedName("month_estimate") var month_estimate: Double?,
        @SerializedName("month_settlement") var month_settlement: Double?,
        @SerializedName("profitRules") var profitRules: String?
    )

    /**
     * Amounts and rules text read by getTljAmount.
     */
    data class TljAmountItem(
        @SerializedName("shop_amount") var shop_amount: Double?,
        @SerializedName("zixun_amount") var zixun_amount: Double?,
        @SerializedName("withdrawRules") var withdrawRules: String?
    )

    /**
     * Privilege data read by checkTljPrivilege.
     */
    data class TljPrivilegeItem(
        @SerializedName("shopwithdraw_privilege") var shopwithdraw_privilege: Int?,
        @SerializedName("shopwithdrawRules") var shopwithdrawRules: String?,
        @SerializedName("weixin") var weixin: String?,
        @SerializedName("title") var title: String?
    )
}

/**
 * Reads a reply whose body is the Base64 form of a BaseParam JSON; null when the body is not
 * Base64 or not that JSON.
 */
inline fun <reified T> String.decodeBase64BaseParamOrNull(): DataApiImplCty.BaseParam<T>? = try {
    // Base64.DEFAULT decoding, then UTF-8 text. An exception from the decoder lands in the catch
    // and yields null.
    val json = String(android.util.Base64.decode(this, android.util.Base64.DEFAULT), Charsets.UTF_8)
    // Uses the public DataApiImplCty.gson, since an inline function may only touch public members;
    // the anonymous TypeToken captures the reified T in BaseParam<T>.
    DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<T>>(json, object : TypeToken<DataApiImplCty.BaseParam<T>>() {}.type)
} catch (e: Exception) {
    // Any exception, from decoding or parsing, yields null; the Tlj callbacks then pass that null
    // on to their caller.
    null
}
