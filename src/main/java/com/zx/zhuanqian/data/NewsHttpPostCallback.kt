/*
 * Receives an OkHttp reply, turns it into a NewsApiImpl.BaseParam<Any>, and posts the result to
 * callback on the main thread through DoCallbackInMainLoop. A network failure, a non-2xx status
 * and any exception while reading or parsing the body all give the same value. That value is
 * BaseParam(null, false), written to JSON with gson and read back. Only a 2xx reply whose body
 * parses reaches callback with the server's data.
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

/**
 * 网路请求回调
 */
internal class NewsHttpPostCallback(
        private val callback: (NewsApiImpl.BaseParam<Any>?) -> Unit,
        private val url: String
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        NewsApiImpl.run {
            // Shows the url that failed in a toast before the result is delivered.
            ToastUtils.showToast("onFailure: ${url}")
            val json = gson.toJson(
                    NewsApiImpl.BaseParam<Any>(null, false),
                    object : TypeToken<NewsApiImpl.BaseParam<*>>() {}.type
            )
            val baseRsp = gson.fromJson<NewsApiImpl.BaseParam<Any>>(
                    json,
                    object : TypeToken<NewsApiImpl.BaseParam<Any>>() {}.type
            )
            // OkHttp calls back off the main thread, so delivery is posted to the main looper.
            Handler(Looper.getMainLooper()).post(DoCallbackInMainLoop(callback, baseRsp))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The body is not read on this path, so the response is closed here to release it.
            response.close()
            NewsApiImpl.run {
                val json = gson.toJson(
                        NewsApiImpl.BaseParam<Any>(null, false),
                        object : TypeToken<NewsApiImpl.BaseParam<*>>() {}.type
                )
                val baseRsp = gson.fromJson<NewsApiImpl.BaseParam<Any>>(
                        json,
                        object : TypeToken<NewsApiImpl.BaseParam<Any>>() {}.type
                )
                Handler(Looper.getMainLooper()).post(DoCallbackInMainLoop(callback, baseRsp))
            }
        } else {
            try {
                NewsApiImpl.run {
                    // string() reads the whole body and closes it, and a null body throws inside
                    // the try, so it is reported as failure.
                    val baseRsp = gson.fromJson<NewsApiImpl.BaseParam<Any>>(
                            response.body!!.string(),
                            object : TypeToken<NewsApiImpl.BaseParam<Any>>() {}.type
                    )
                    // A body that parses to null, such as an empty one, fails this check and also
                    // ends up in the catch.
                    Handler(Looper.getMainLooper()).post(DoCallbackInMainLoop(callback, baseRsp!!))
                }

            } catch (e: Exception) {
                NewsApiImpl.run {
                    val json = gson.toJson(
                            NewsApiImpl.BaseParam<Any>(null, false),
                            object : TypeToken<NewsApiImpl.BaseParam<*>>() {}.type
                    )
                    val baseRsp = gson.fromJson<NewsApiImpl.BaseParam<Any>>(
                            json,
                            object : TypeToken<NewsApiImpl.BaseParam<Any>>() {}.type
                    )
                    Handler(Looper.getMainLooper()).post(DoCallbackInMainLoop(callback, baseRsp))
                }
            }
        }
    }
}
