/*
 * Fetches news, video and short-video lists, details and categories from a JSON backend over
 * OkHttp, or builds short-video lists from bundled string-array resources when the local user
 * system is on. Each public getter builds a body from getBaseParams and adds page or category
 * fields, then calls httpPost, which parses the reply with Gson and hands it to the callback on
 * the main looper. rowsCallback and recommendCallback then wrap the rows for callers. Category
 * enums map to backend ids through newsCategoryTypeList and videoCategoryTypeList, so
 * setCategoryTypes must run before list requests, or they get a null result. The shared state is
 * the OkHttp client and disk cache, Gson, and the set of short-video pages already used.
 */
package com.zx.zhuanqian.data

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.common.utils.post
import com.zx.common.utils.ExtensionsUtils
import com.zx.zhuanqian.R
import app.common.prompt.ProbeApi
import app.download.MixUtils
import app.ui.anim.ChannelReader
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import news.iface.enums.NewsCategoryType
import news.iface.enums.SexType
import news.iface.enums.VideoCategoryType
import news.iface.models.BasePageRsp
import news.iface.models.BaseRsp
import news.iface.models.NewsArticleCategory
import news.iface.models.NewsDetails
import news.iface.models.NewsRow
import news.iface.models.ShortVideoRow
import news.iface.models.VideoArticleCategory
import news.iface.models.VideoRow
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object NewsApiImpl {

    /**
     * 从本地资源中随机读取短视频列表
     * @param pageNo Int
     * @param count Int
     * @param callback Function1<BasePageRsp<ShortVideoRow>?, Unit>
     */
    @IgnoreException
    private fun getLocalShortVideoRows(pageNo: Int, count: Int, callback: (BasePageRsp<ShortVideoRow>?) -> Unit) {
        // The resource string holds how many short_video_res_N arrays exist; toInt throws if it is
        // not numeric.
        val shortVideoArrayNum = getStringWithDefaultContext(R.string.short_video_array_num).toInt()
        if (shortVideoArrayNum <= 0) {
            ExtensionsUtils.post(this) { callback(null) }
            return
        }

        // Starts a fresh round on the first page or once every array has been served, so pages do
        // not repeat within a round.
        if (pageNo <= 1 || svUsedList.size >= shortVideoArrayNum) {
            svUsedList.clear()
        }

        // 随机选取一个未使用过的资源编号，若都已使用则沿用最初的随机值
        var randomInt = (Math.random() * shortVideoArrayNum).toInt()
        // Makes up to N random draws and keeps the first unused one. Example with N=3 and
        // used=[2]: a draw of 0 becomes 1, which is unused, so 1 is added and chosen. If every
        // draw hits a used number, the untouched initial draw is used.
        for (i in 1..shortVideoArrayNum) {
            var candidate = (Math.random() * shortVideoArrayNum).toInt()
            if (candidate <= 0) {
                candidate = 1
            }
            if (!svUsedList.contains(candidate)) {
                svUsedList.add(candidate)
                randomInt = candidate
                break
            }
        }

        val resources = ActivityStackManager.getApplicationContext().resources
        // Looks up the array by the name built from the chosen number, in the application's
        // package.
        val shortVideoId = resources.getIdentifier("short_video_res_$randomInt", "array",
                ActivityStackManager.getApplication().packageName)
        val stringArray = resources.getStringArray(shortVideoId)
        var list = ArrayList<ShortVideoRow>()
        if (stringArray != null) {
            for (item in stringArray) {
                // Each stored entry is JSON with short tokens; the chain expands them back into
                // full video and avatar URLs before parsing.
                val json = item.replace(".4p", ".mp4")
                        .replace("ab://", "http://images2.jumei.com/user_avatar/")
                        .replace("cd://", "http://showlive-")
                        .replace("ef://", "http://jmvideo2.jumei.com")
                        .replace(".wsbb.", "http://wmvideo1.shuabaoba.cn/")
                        .replace(".ssbb.", "http://sivideo1.shuabaoba.cn/")
                        .replace(".jsbb.", "http://jmvideo1.shuabaoba.cn/")
                        .replace(".csbb.", "http://ccvideo1.shuabaoba.cn/")
                // A malformed entry is dropped, so the list may be shorter than the array or
                // empty, which rowsCallback reports as an empty page.
                try {
                    list.add(gson.fromJson(json, ShortVideoRow::class.java))
                } catch (e: Exception) {
                    // 解析失败的条目直接跳过
                }
            }
        }
        // Replies through the same posting path as the early return, so both results reach the
        // caller the same way.
        ExtensionsUtils.post(this) { rowsCallback(list, callback) }
    }

    /**
     * Array numbers already served in the current round; only getLocalShortVideoRows reads or
     * resets it.
     */
    private var svUsedList = ArrayList<Int>()

    /**
     * 获取短视频列表
     * @param pageNo Int
     * @param count Int
     * @param callback Function1<BasePageRsp<ShortVideoRow>?, Unit>
     */
    fun getShortVideoRows(pageNo: Int, count: Int, callback: (BasePageRsp<ShortVideoRow>?) -> Unit) {
        // In local mode the backend is never called and the rows come from resources.
        if (DataApiImpl.useLocalUserSystem()) {
            getLocalShortVideoRows(pageNo, count, callback)
            return
        }
        // The reply envelope's data list goes to rowsCallback; an error envelope has null data, so
        // the caller gets null.
        val cbInner = { rsp: BaseParam<List<ShortVideoRow>>? -> rowsCallback(rsp?.data, callback) }
        // The first page sends count as the page value; later pages send pageNo. For example, (1,
        // 10) sends 10 and (3, 10) sends 3.
        val page = if (pageNo == 1) count else pageNo
        val json = getBaseParams(DataApi.appAuthToken)
        json.addProperty("page", page)
        httpPost(shortVideoListUrl, json.toString(), cbInner)
    }

    /**
     * 检测新闻是否可用
     * @param success Function0<Unit>
     */
    fun checkNewsValid(success: () -> Unit) {
        // When isAskLogin is true, no settings are fetched and success runs right away.
        if (DataApi.isAskLogin()) {
            success()
            return
        }

        // Requests the config named after the app's short name plus "Settings"; success runs on
        // both response and failure, so callers always continue.
        ProbeApi.instance.requestConfig(ActivityStackManager.getApplicationContext(), getStringWithDefaultContext(R.string.app_shortname) + "Settings", false, object : ProbeApi.IRequestCallback {
            override fun onResponse(call: Call?, response: Response?, json: String, openapi: String?, sid: String?) {
                // Stores the raw settings JSON before success runs, so code inside success can
                // read it.
                DataApiImpl.settingsInfo = json
                success()
            }

            override fun onFailure(call: Call?, e: IOException) {
                success()
            }
        })
    }

    /**
     * 获取新闻列表
     * @param pageNo Int
     * @param category NewsCategoryType
     * @param callback Function1<BasePageRsp<NewsRow>?, Unit>
     */
    fun getNewsRows(pageNo: Int, category: NewsCategoryType, date: Date, page: Int, callback: (BasePageRsp<NewsRow>?) -> Unit) {
        val cbInner = { list: List<NewsRow>? -> rowsCallback(list, callback) }
        // The first argument picks the news URLs and the news id list; page is only used when
        // pageNo is 1.
        refreshOrLoadNextList(true, pageNo, category, page, cbInner)
    }

    /**
     * 获取推荐新闻列表
     * @param pageNo Int
     * @param category NewsCategoryType
     * @param callback Function1<BaseRsp<List<NewsRow>>?, Unit>
     */
    fun getNewsRecommend(pageNo: Int, category: NewsCategoryType, callback: (BaseRsp<List<NewsRow>>?) -> Unit) {
        val cbInner = { list: List<NewsRow>? -> recommendCallback(list, callback) }

        // 在[1, pageNo]中随机选取页码
        val randomPageNo = (pageNo * Math.random() + 1).toInt()
        // pageNo is passed as the refresh page, so a random page of 1 still sends pageNo to the
        // refresh URL.
        refreshOrLoadNextList(true, randomPageNo, category, pageNo, cbInner)
    }

    /**
     * 获取新闻详情
     * @param id Long
     * @param callback Function1<NewsDetails?, Unit>
     */
    fun getNewsDetail(id: Long, callback: (NewsDetails?) -> Unit) {
        getDetails(true, id, callback)
    }

    /**
     * 获取视频列表
     * @param pageNo Int
     * @param category VideoCategoryType
     * @param callback Function1<BasePageRsp<VideoRow>?, Unit>
     */
    fun getVideoRows(pageNo: Int, category: VideoCategoryType, date: Date, page: Int, callback: (BasePageRsp<VideoRow>?) -> Unit) {
        val cbInner = { list: List<VideoRow>? -> rowsCallback(list, callback) }
        refreshOrLoadNextList(false, pageNo, category, page, cbInner)
    }

    /**
     * 获取推荐视频列表
     * @param pageNo Int
     * @param category VideoCategoryType
     * @param callback Function1<BaseRsp<List<VideoRow>>?, Unit>
     */
    fun getVideoRecommend(pageNo: Int, category: VideoCategoryType, callback: (BaseRsp<List<VideoRow>>?) -> Unit) {
        val cbInner = { list: List<VideoRow>? -> recommendCallback(list, callback) }

        // 在[1, pageNo]中随机选取页码
        val randomPageNo = (pageNo * Math.random() + 1).toInt()
        refreshOrLoadNextList(false, randomPageNo, category, pageNo, cbInner)
    }

    /**
     * 获取视频详情
     * @param id Int
     * @param callback Function1<VideoRow?, Unit>
     */
    fun getVideoDetail(id: Int, callback: (VideoRow?) -> Unit) {
        // Widened to Long so news and video share getDetails.
        getDetails(false, id.toLong(), callback)
    }

    /**
     * 获取新闻分类
     * @param sexType SexType
     * @param success Function1<List<NewsArticleCategory>, Unit>
     */
    fun getNewsCategories(sexType: SexType, success: (list: List<NewsArticleCategory>) -> Unit) {
        // sexType does not take part in the request; both category kinds go through getCategories
        // with only the news flag.
        getCategories(true, success)
    }

    /**
     * 获取视频分类
     * @param sexType SexType
     * @param success Function1<List<VideoArticleCategory>, Unit>
     */
    fun getVideoCategories(sexType: SexType, success: (list: List<VideoArticleCategory>) -> Unit) {
        getCategories(false, success)
    }

    /**
     * 设置 CategoryTypeList
     * @param isNews Boolean
     * @param category List<Category>
     */
    fun setCategoryTypes(isNews: Boolean, category: List<Category>) {
        // Keeps ids in list order, capped at the enum size, so position i holds the backend id for
        // ordinal i. For example, 12 categories and 8 enum values keep the first 8 ids.
        fun eachClause(typeList: ArrayList<Int>, values: Array<*>) {
            typeList.clear()
            category.forEachIndexed { index, item ->
                if (index < values.size) {
                    typeList.add(item.id)
                }
            }
        }

        if (isNews) {
            eachClause(newsCategoryTypeList, NewsCategoryType.values())
        } else {
            eachClause(videoCategoryTypeList, VideoCategoryType.values())
        }
    }

    /**
     * iv and secretKey are shared by encryptAES and decryptAES, so changing either makes earlier
     * output undecryptable.
     */
    const val iv = "CHANGEME"
    const val secretKey = "CHANGEME"

    /**
     * Uses DES in CBC mode with PKCS5 padding and returns Base64 without line breaks. Empty input
     * comes back unchanged, and any cipher error gives "".
     */
    fun encryptAES(encryptText: String): String {
        try {
            if (encryptText.isEmpty()) {
                return encryptText
            }

            val ivParameterSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            val skeySpec = SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "DES")
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)

            return Base64.encodeToString(cipher.doFinal(encryptText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * Reverses encryptAES by decoding Base64, then decrypting and reading the bytes as UTF-8.
     * Empty input is returned as is, and bad Base64 or padding gives "".
     */
    fun decryptAES(decryptString: String): String {
        try {
            if (decryptString.isEmpty()) {
                return decryptString
            }

            val decryptByte = Base64.decode(decryptString, Base64.NO_WRAP)

            val ivParameterSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            val skeySpec = SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "DES")
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)

            return String(cipher.doFinal(decryptByte), Charsets.UTF_8)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * Registered as a network interceptor, so it rewrites headers on responses from the server and
     * lets the disk cache treat them as fresh for 60 seconds.
     */
    class CacheInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(chain.request()).newBuilder()
                    .removeHeader("pragma")
                    .header("Cache-Control", "max-age=60")
                    .addHeader("Cache-Control", "max-stale=60")
                    .build()
        }
    }

    /**
     * The getter reads the resource string on every access.
     */
    var baseUrl: String? = null
        get() = getStringWithDefaultContext(R.string.base_url)

    /**
     * These URLs are concatenated once, when the object is first initialized, from whatever
     * baseUrl returns at that moment.
     */
    val newsCategoryUrl = baseUrl + "category/article/list"
    val videoCategoryUrl = baseUrl + "category/video/list"
    val newsFreshUrl = baseUrl + "article/refresh/list"
    val videoFreshUrl = baseUrl + "video/refresh/list"
    val newsNextUrl = baseUrl + "article/list"
    val videoNextUrl = baseUrl + "video/list"
    val newsDetailsUrl = baseUrl + "article/get"
    val videoDetailsUrl = baseUrl + "video/get"
    private val shortVideoListUrl = baseUrl + "smallvideo/refresh/list"

    // 20M的缓存容量
    @JvmStatic
    val CacheSize = 10 * 2 * 1024 * 1024L
    /**
     * The cache directory sits under external storage, so the cache and the object's
     * initialization depend on that path being available.
     */
    @JvmStatic
    val CacheDirectory = Environment.getExternalStorageDirectory().toString() + "/lemoncaches"
    /**
     * One Cache instance is shared by every client that httpPost builds, since OkHttp expects a
     * single Cache per directory.
     */
    @JvmStatic
    val Cache: Cache = okhttp3.Cache(File(CacheDirectory), CacheSize)

    // 选中的RawCategoryTypeId列表，按分类类型的序号排列
    var newsCategoryTypeList = ArrayList<Int>()
    /**
     * Filled by setCategoryTypes; an empty list makes every video category convert to -1.
     */
    var videoCategoryTypeList = ArrayList<Int>()
    var exclude = "\u56fd\u5185\u56fd\u9645\u653f\u6cbb\u519b\u961f\u8981\u95fb\u653f\u5e9c\u8d22\u7ecf\u793e\u4f1a\u65b0\u95fb\u519b\u4e8b\u8f9f\u8c23"

    /**
     * Base client; httpPost derives a configured client from it for each call with newBuilder.
     */
    @JvmStatic
    val httpClient = OkHttpClient()
    /**
     * Shared by toJson, fromJson and the local short-video parsing.
     */
    var gson = Gson()

    /**
     * Uses the enum ordinal as an index; -1 means no id is known for that position yet.
     */
    inline fun <TResponse> convertCategoryTypeToRawId(isNews: Boolean, type: TResponse): Int {
        if (isNews) {
            val index = (type as NewsCategoryType).ordinal
            return if (index < newsCategoryTypeList.size) newsCategoryTypeList[index] else -1
        } else {
            val index = (type as VideoCategoryType).ordinal
            return if (index < videoCategoryTypeList.size) videoCategoryTypeList[index] else -1
        }
    }

    /**
     * Returns the enum whose position holds rawId. An unknown id falls back to the first enum
     * value rather than failing.
     */
    inline fun <reified TResponse> convertRawIdToCategoryType(isNews: Boolean, rawId: Int): TResponse {
        if (isNews) {
            newsCategoryTypeList.forEachIndexed { index, catType ->
                if (catType == rawId) {
                    return NewsCategoryType.values()[index] as TResponse
                }
            }
            return NewsCategoryType.values()[0] as TResponse
        } else {
            videoCategoryTypeList.forEachIndexed { index, catType ->
                if (catType == rawId) {
                    return VideoCategoryType.values()[index] as TResponse
                }
            }
            return VideoCategoryType.values()[0] as TResponse
        }
    }

    /**
     * Creates a Handler on the main looper for each call, so callbacks from OkHttp's background
     * threads run on the UI thread.
     */
    fun <TResponse> doCallbackInMainLoop(baseRsp: TResponse, callBack: (TResponse) -> Unit) {
        Handler(Looper.getMainLooper()).post { callBack(baseRsp) }
    }

    /**
     * AuthToken is added only when the token is non-null and non-empty. The numeric resource
     * strings must parse as Int, and time_stamp is in milliseconds.
     */
    fun getBaseParams(authToken: String?): JsonObject {
        val json = JsonObject()
        if (authToken != null) {
            if (authToken.length > 0) {
                json.addProperty("AuthToken", authToken)
            }
        }
        json.addProperty("applay_channel", getStringWithDefaultContext(R.string.applay_channel).toInt())
        json.addProperty("company_id", getStringWithDefaultContext(R.string.company_id).toInt())
        json.addProperty("device_number", MixUtils.getDeviceId(ActivityStackManager.getApplicationContext()))
        json.addProperty("unionid", DataApiImplCty.unionid)
        json.addProperty("time_stamp", System.currentTimeMillis())
        json.addProperty("version", ActivityStackManager.versionCode)
        json.addProperty("channel", ChannelReader.getChannel())
        return json
    }

    /**
     * Reply envelope with data and success; createErrorBaseRsp builds a failed one of it.
     */
    open class BaseParam<BusinessParam>(@SerializedName("data") var data: BusinessParam? = null,
                                        @SerializedName("success") var success: Boolean)

    data class Row(
            @SerializedName("author") var author: String,
            @SerializedName("avatar") var avatar: String,
            @SerializedName("categoryId") var categoryId: Int,
            @SerializedName("desc") var desc: String,
            @SerializedName("hits") var hits: Long,
            @SerializedName("content") var content: String,
            @SerializedName("id") var id: String,
            @SerializedName("imgUrl") var imgUrl: String?,
            @SerializedName("imgs") var imgs: ArrayList<String>,
            @SerializedName("publish") var publish: String,
            @SerializedName("title") var title: String,
            @SerializedName("url") var url: String,
            @SerializedName("videoUrl") var videoUrl: String,
            @SerializedName("duration") var duration: String
    )

    /**
     * Only id is read when category ids are stored.
     */
    data class Category(@SerializedName("id") var id: Int, @SerializedName("name") var name: String, @SerializedName("state") var state: Int, @SerializedName("type") var type: String)

    /**
     * The reified type and anonymous TypeToken keep generic arguments such as List<NewsRow> for
     * Gson at runtime.
     */
    inline fun <reified TRequest> toJson(baseReq: TRequest): String = gson.toJson(baseReq, object : TypeToken<TRequest>() {}.type)

    inline fun <reified TResponse> fromJson(json: String): TResponse = gson.fromJson<TResponse>(json, object : TypeToken<TResponse>() {}.type)

    /**
     * Serializes a failed BaseParam and parses it back into TResponse, so any reply type with a
     * success field gets false and no data.
     */
    inline fun <reified TResponse> createErrorBaseRsp(): TResponse {
        return fromJson<TResponse>(toJson(BaseParam<Any?>(null, false)))
    }

    /**
     * Both the parse error and the transport failure yield the same error envelope, so callers see
     * one failure shape and are always called back once.
     */
    inline fun <reified TResponse> httpPost(url: String, json: String, noinline callback: (TResponse) -> Unit) {
        val requestBody = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
        // The timeouts, the shared disk cache and the header-rewriting interceptor are set here
        // for every request.
        val call = httpClient.newBuilder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .cache(NewsApiImpl.Cache)
                .addNetworkInterceptor(CacheInterceptor())
                .build()
                .newCall(request)
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val rsp = try {
                    fromJson<TResponse>(response.body?.string() ?: "")
                } catch (e: Exception) {
                    createErrorBaseRsp<TResponse>()
                }
                doCallbackInMainLoop(rsp, callback)
            }

            override fun onFailure(call: Call, e: IOException) {
                doCallbackInMainLoop(createErrorBaseRsp<TResponse>(), callback)
            }
        })
    }

    /**
     * A null list gives null. An empty list gives BasePageRsp(0L, false) without Rows. A non-empty
     * list sets Rows; both non-null cases set IsSuccess to true.
     */
    inline fun <reified TResponse> rowsCallback(list: List<TResponse>?, callback: (BasePageRsp<TResponse>?) -> Unit) {
        val rsp = if (list != null) {
            val pageRsp = if (list.isNotEmpty()) {
                BasePageRsp<TResponse>(0L, true).apply {
                    Rows = list.toTypedArray()
                }
            } else {
                BasePageRsp<TResponse>(0L, false)
            }
            pageRsp.IsSuccess = true
            pageRsp
        } else null
        callback(rsp)
    }

    /**
     * A null list gives null. Otherwise it gives a successful BaseRsp, whose BusParam is set only
     * when the list has rows.
     */
    fun <TResponse> recommendCallback(list: List<TResponse>?, callback: (BaseRsp<List<TResponse>>?) -> Unit) {
        var rsp: BaseRsp<List<TResponse>>? = null
        if (list != null) {
            rsp = BaseRsp<List<TResponse>>(true, null)
            if (list.size > 0) {
                rsp.BusParam = list
            }
        }
        callback(rsp)
    }

    /**
     * The category type is mapped to a backend id first; -1 means setCategoryTypes has not covered
     * it, so null is posted and no request is made.
     */
    inline fun <reified TResponse> refreshOrLoadNextList(isNews: Boolean, pageNo: Int, category: Any, page: Int, noinline callback: (List<TResponse>?) -> Unit) {
        val rspCallback = RefreshOrLoadNextListCallback({ callback(it as List<TResponse>?) }, isNews, category)
        val categoryId = convertCategoryTypeToRawId(isNews, category)
        if (categoryId == -1) {
            ExtensionsUtils.post(this) { rspCallback(null) }
            return
        }
        // Page 1 uses the refresh endpoint with page as its page value. Later pages use the list
        // endpoint with pageNo; for example, pageNo=3 sends page 3 to the list URL.
        val url = if (isNews) {
            if (pageNo == 1) newsFreshUrl else newsNextUrl
        } else {
            if (pageNo == 1) videoFreshUrl else videoNextUrl
        }
        val page2 = if (pageNo == 1) page else pageNo
        val json = getBaseParams(DataApi.appAuthToken)
        json.addProperty("categoryId", categoryId)
        json.addProperty("page", page2)
        httpPost(url, json.toString(), rspCallback)
    }

    inline fun <reified TResponse> getDetails(isNews: Boolean, id: Long, noinline callback: (row: TResponse?) -> Unit) {
        // The callback wrapper gets the news flag and casts its result to the caller's row type.
        val rspCallback = NewsApiImplGetDetailsCallback1(isNews) { callback(it as TResponse?) }
        val url = if (isNews) newsDetailsUrl else videoDetailsUrl
        val json = getBaseParams(DataApi.appAuthToken)
        // The id is appended as a path segment, for example ".../article/get/42", and the body
        // carries only the base params.
        httpPost("$url/$id", json.toString(), rspCallback)
    }

    inline fun <reified TResponse> getCategories(isNews: Boolean, noinline success: (list: List<TResponse>) -> Unit) {
        // The callback wrapper gets the news flag, and its result is cast to the caller's category
        // list type.
        val callback = CategoriesSuccessCallback(isNews) { success(it as List<TResponse>) }
        val url = if (isNews) newsCategoryUrl else videoCategoryUrl
        httpPost(url, getBaseParams(DataApi.appAuthToken).toString(), callback)
    }

}
