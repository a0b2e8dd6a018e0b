/*
 * Posts a JSON body for gold coins and waits for the reply, returning the parsed
 * BaseParam<GoldCoins> or a 500 fallback of the same type. When NetworkUtils reports no network,
 * no request is sent and the toast may be shown. A non-success status and an unreadable or
 * unparsable body also produce the fallback.
 */
package com.zx.zhuanqian.data

import app.coroutine.NetworkUtils
import app.coroutine.ToastManager
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun postGoldRequest(json: String, url: String): Any? {
    if (!NetworkUtils.isNetworkAvailable()) {
        val currentTime = System.currentTimeMillis()
        // The "poor network" toast is shown at most once every 10 seconds
        if (currentTime - DataApiImplCty.invalidNetTime > 10000) {
            ToastUtils.showToast("网络不给力哦")
        }
        DataApiImplCty.apply {
            val errObj =
                gson.fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldBaseParamNetworkToken().type), GoldCoinsNetworkToken().type)
            // The timestamp is refreshed on every offline call, whether or not the toast was
            // shown; offline calls at 0 s, 5 s and 12 s show it at most once, since the 5000 ms
            // and 7000 ms gaps never exceed 10000.
            invalidNetTime = System.currentTimeMillis()
            return errObj
        }
    }
    val requestBody = json.toRequestBody("application/json;charset=utf-8".toMediaType())
    val request = Request.Builder()
        .url(url)
        .post(requestBody)
        .build()
    // The per-call client is derived from httpClient, adding 15-second timeouts, the shared Cache
    // and CacheInterceptor; execute() blocks until done, and an IOException it throws is not
    // caught here.
    val temp =
        DataApiImplCty.httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS).cache(DataApiImplCty.Cache).addNetworkInterceptor(DataApiImplCty.CacheInterceptor()).build().newCall(request)
            .execute()
    return if (!temp!!.isSuccessful) {
        ToastManager.showToast("onResponse error: $url")
        temp.close()
        DataApiImplCty.run {
            gson.fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldBaseParamErrorToken().type), GoldCoinsErrorToken().type)
        }
    } else {
        // runCatching turns any failure while reading or parsing the body into the fallback, so a
        // successful status never throws past this point.
        runCatching {
            val body = temp.body!!.string()
            DataApiImplCty.run {
                gson.fromJson<BaseParam<GoldCoins>>(body, GoldCoinsSuccessToken().type)
            }
        }.getOrElse {
            DataApiImplCty.run {
                gson.fromJson<BaseParam<GoldCoins>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldBaseParamFallbackToken().type), GoldCoinsFallbackToken().type)
            }
        }
    }
}
