/*
 * Answers an OkHttp request for short-video rows by posting a result to the stored callback on the
 * main looper through a Handler. A transport failure, a status outside 200 to 299, and a body that
 * cannot be parsed each produce a placeholder param with success false. That placeholder is built
 * by serializing an untyped param and reading it back as the list type. A parsed body is passed on
 * as it is. Each path has its own token and runnable classes, and these behave alike.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.NewsApiImpl.BaseParam
import com.zx.zhuanqian.data.NewsApiImpl.Row
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ShortVideoHttpCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToast("onFailure: $url")

        // a failed request is answered with an unsuccessful param passed through the same json round trip
        NewsApiImpl.gson.toJson(
            BaseParam<Any?>(null, false),
            ShortVideoFailureParamToken().type
        )
        .let { json ->
            NewsApiImpl.gson.fromJson<BaseParam<List<Row?>>?>(
                json, ShortVideoFailureListToken().type
            )
        }
        .run {
            // OkHttp runs this on its own thread, so delivery goes through the main looper.
            Handler(Looper.getMainLooper()).post(
                ShortVideoFailureRunnable(callback, this)
            )
        }
    }

    override fun onResponse(call: Call, response: Response) {

        if (!response.isSuccessful) {
            NewsApiImpl.gson.toJson(
                BaseParam<Any?>(null, false),
                ShortVideoResponseFailParamToken().type
            )
            .let { json ->
                NewsApiImpl.gson.fromJson<BaseParam<List<Row?>>?>(
                    json, ShortVideoResponseFailListToken().type
                )
            }
            .run {
                Handler(Looper.getMainLooper()).post(
                    ShortVideoResponseFailRunnable(callback, this)
                )
            }
            // The failing response is closed here because its body is never read.
            response.close()
            return
        }

        try {
            // string() reads and closes the body. A null body, a parse error or a null result from
            // fromJson throws and falls into the catch below.
            Handler(Looper.getMainLooper()).post(
                ShortVideoResponseBodyRunnable(
                    callback,
                    NewsApiImpl.gson.fromJson<BaseParam<List<Row?>>>(
                        response.body!!.string(), ShortVideoResponseBodyListToken().type
                    )!!
                )
            )
        } catch (e: Exception) {
            NewsApiImpl.gson.toJson(
                BaseParam<Any?>(null, false),
                ShortVideoResponseErrorParamToken().type
            )
            .let { json ->
                NewsApiImpl.gson.fromJson<BaseParam<List<Row?>>?>(
                    json, ShortVideoResponseErrorListToken().type
                )
            }
            .run {
                Handler(Looper.getMainLooper()).post(
                    ShortVideoResponseErrorRunnable(callback, this)
                )
            }
        }
    }

    val callback: (Any?) -> Unit
    val url: String

    constructor(callback: (Any?) -> Unit, url: String) {
        this.callback = callback
        this.url = url
    }
}
