/*
 * An OkHttp Callback for a detail request that delivers a BaseParam<Row> to callback1 on the
 * Android main thread. A network error, a non-2xx status, an unreadable body and a parse failure
 * all deliver a BaseParam with null data and success false. Only a network error also shows a
 * toast naming url1. The failure value is written to JSON with Gson and read back under the
 * Row-typed token, so every path yields the same declared type. When callback1 is null, nothing is
 * delivered.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class NewsApiImplGetDetailsHttpPost2(val callback1: ((NewsApiImpl.BaseParam<NewsApiImpl.Row>?) -> Unit)?, val url1: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToast("onFailure: $url1")
        val baseParam: NewsApiImpl.BaseParam<NewsApiImpl.Row?> = NewsApiImpl.BaseParam(null, false)
        val baseParam2 = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(
            NewsApiImpl.gson.toJson(
                baseParam,
                object : TypeToken<NewsApiImpl.BaseParam<*>>() {}.type
            ), object : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row?>?>() {}.type
        )
        // OkHttp runs this callback on a background thread, so the result is posted to the main
        // looper before callback1 runs.
        Handler(Looper.getMainLooper()).post { callback1?.let { it1 -> it1(baseParam2) } }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The body is never read on this path, so the response is closed to free its
            // connection.
            response.close()
            val baseParam: NewsApiImpl.BaseParam<NewsApiImpl.Row?> = NewsApiImpl.BaseParam(null, false)
            val baseParam2 = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(
                NewsApiImpl.gson.toJson(
                    baseParam,
                    object : TypeToken<NewsApiImpl.BaseParam<*>>() {}.type
                ), object : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row?>?>() {}.type
            )
            Handler(Looper.getMainLooper()).post { callback1?.let { it1 -> it1(baseParam2) } }
        } else {
            try {
                // string() reads the whole body and closes it; a null body throws here and ends up
                // in the catch below.
                val responseBody = response.body!!.string()
                // Gson returns null for empty input, and the !! turns that into an exception that
                // the catch handles.
                val baseParam2 = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(
                    responseBody,
                    object : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row?>?>() {}.type
                )!!
                Handler(Looper.getMainLooper()).post { callback1?.let { it1 -> it1(baseParam2) } }
            } catch (e: Exception) {
                // This also catches read errors and malformed JSON, so the caller always gets a
                // value and never sees an exception.
                val baseParam: NewsApiImpl.BaseParam<NewsApiImpl.Row?> = NewsApiImpl.BaseParam(null, false)
                val baseParam2 = NewsApiImpl.gson.fromJson<NewsApiImpl.BaseParam<NewsApiImpl.Row>>(
                    NewsApiImpl.gson.toJson(
                        baseParam,
                        object : TypeToken<NewsApiImpl.BaseParam<*>>() {}.type
                    ), object : TypeToken<NewsApiImpl.BaseParam<NewsApiImpl.Row?>?>() {}.type
                )
                Handler(Looper.getMainLooper()).post { callback1?.let { it1 -> it1(baseParam2) } }
            }
        }
    }
}
