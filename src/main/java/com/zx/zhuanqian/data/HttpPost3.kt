/*
 * Posts a JSON string and blocks until the reply is parsed by Gson into an untyped tree (Any?).
 * Offline, non-success and unparseable replies all yield one synthesized BaseParam(500, ...)
 * envelope, so callers see one shape. It shares DataApiImplCty's gson, httpClient, Cache and
 * invalidNetTime, and an IOException thrown by execute is not caught here.
 */
package com.zx.zhuanqian.data

import app.coroutine.NetworkUtils
import app.coroutine.ToastManager
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

fun httpPost3(json: String, url: String): Any? {
    //No net
    if (!NetworkUtils.isNetworkAvailable()) {
        // Toast only if the previous no-network result is more than 10 s old
        if (System.currentTimeMillis() - DataApiImplCty.invalidNetTime > 10000) {
            ToastUtils.showToast("网络不给力哦")
        }
        // Serializing the envelope and reading it back as Any? gives a map shaped like a real
        // reply, and Gson then reads the code 500 back as 500.0.
        val baseRsp: Any?
        baseRsp = DataApiImplCty.gson.fromJson<Any?>(
            DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam(500, "服务器无响应", 0, null),
                object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type
            ),
            HttpPost3CreateErrorBaseRspFromJson1().type
        )
        // Stamped on every offline call, so after a toast at 0 s, calls at 8 s and 15 s stay
        // silent because each gap is under 10 s.
        DataApiImplCty.invalidNetTime = System.currentTimeMillis()
        return baseRsp
    }
    val body = json
        .toRequestBody("application/json;charset=utf-8".toMediaType())
    val request = Request.Builder()
        .url((url))
        .post((body))
        .build()
    // The derived client shares the base client's pool but gets 15 s timeouts, the shared cache
    // and the cache interceptor.
    val client = DataApiImplCty.httpClient.newBuilder()
        .readTimeout(15L, TimeUnit.SECONDS)
        .writeTimeout(15L, TimeUnit.SECONDS)
        .connectTimeout(15L, TimeUnit.SECONDS)
        .cache(DataApiImplCty.Cache)
        .addNetworkInterceptor(DataApiImplCty.CacheInterceptor())
        .build()
    val response = client.newCall(request).execute()
    return if (!response.isSuccessful) {
        ToastManager.showToast("onResponse error: $url")
        // Closing releases the connection, since the body is never read on this path.
        response.close()
        DataApiImplCty.gson.fromJson<Any?>(
            DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam(500, "服务器无响应", 0, null),
                object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type
            ),
            HttpPost3CreateErrorBaseRspFromJson2().type
        )
    } else runCatching {
        // string() reads and closes the body, and a missing body or malformed JSON throws into
        // getOrElse.
        DataApiImplCty.gson.fromJson<Any?>(
            response.body!!.string(),
            object : TypeToken<Any?>() {}.type
        )
    }.getOrElse {
        DataApiImplCty.gson.fromJson<Any?>(
            DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam(500, "服务器无响应", 0, null),
                object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type
            ),
            HttpPost3CreateErrorBaseRspFromJson3().type
        )
    }
}
