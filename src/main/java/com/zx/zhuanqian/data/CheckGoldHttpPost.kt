/*
 * Sends a JSON POST for gold-coin data and returns the parsed BaseParam<GoldCoins> directly
 * instead of through a callback; execute() blocks the calling thread. When the device is offline
 * it returns a synthetic 500 result at once, throttling the warning toast through the shared
 * DataApiImplCty.invalidNetTime timestamp. Otherwise it derives a client from the shared
 * httpClient with 15-second timeouts, the shared cache and the cache interceptor. Non-2xx or
 * unparsable responses map to the same synthetic result.
 */
package com.zx.zhuanqian.data

import app.coroutine.NetworkUtils
import app.coroutine.ToastManager
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Exceptions thrown by execute(), such as I/O errors or timeouts, are not caught here and reach
 * the caller.
 */
internal suspend fun checkGoldHttpPost(json: String, url: String): DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>? {

    if (!NetworkUtils.isConnected()) {
        // The toast shows only if more than 10 s passed since the last offline call, and the
        // timestamp is reset on every offline call; e.g. offline attempts every 4 s after the
        // first stay silent.
        if (System.currentTimeMillis() - DataApiImplCty.invalidNetTime > 10_000) {
            ToastUtils.showToast("网络不给力哦")
        }

        val data = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
        val dataJson = DataApiImplCty.gson.toJson(data, object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type)
        val baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(dataJson, object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
        DataApiImplCty.invalidNetTime = System.currentTimeMillis()
        return baseParam
    }

    val postBody: RequestBody = json.toRequestBody("application/json;charset=utf-8".toMediaType());
    val request: Request = Request.Builder().url(url).post(postBody).build();
    var httpclient = DataApiImplCty.httpClient
    // newBuilder() keeps the base client's connection pool and dispatcher while overriding
    // timeouts, cache and interceptor for this call only.
    val response = httpclient.newBuilder()
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .cache(DataApiImplCty.Cache)
            .addNetworkInterceptor(DataApiImplCty.CacheInterceptor()).build()
            .newCall(request)
            .execute()

    val baseParam: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?
    if(!response.isSuccessful ){
        ToastManager.showToast("onResponse error: ${url}")
        // This path never reads the body, so the response is closed explicitly.
        response.close()
        baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null), object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type), object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
    } else {
        //解析
        baseParam = runCatching {
            // string() consumes and closes the body; a null body, read failure or Gson error is
            // caught by runCatching and becomes the synthetic 500 result.
            val body = response.body!!.string()
            DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(body, object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
        }.getOrElse {
            DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null), object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type), object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type)
        }
    }
    return baseParam
}
