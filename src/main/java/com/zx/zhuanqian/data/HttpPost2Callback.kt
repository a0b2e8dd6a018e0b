/*
 * Converts the outcome of one OkHttp call into a single invocation of the caller's callback on the
 * main looper. It follows the same flow as the other HttpPost callbacks, but it uses its own
 * HttpPost2 runnables and type tokens. Each fallback goes out as JSON through a wildcard type and
 * comes back through the Row-list type, so every path yields an object of the same parsed shape.
 * Only one of the four posts happens per call.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import java.io.IOException
import app.download.ToastUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Parses the news list and hands it to the callback on the main thread;
// any failure hands over an empty, unsuccessful BaseParam instead.
class HttpPost2Callback(private val callback: ((baseRsp: Any?) -> Unit)?, private val url: String) :
    Callback {

    /**
     * Runs when no response arrived at all. The url is toasted and the IOException is not
     * forwarded; the caller only sees the placeholder.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToast("onFailure: $url")
        var baseRsp: Any?
        var response: NewsApiImpl.BaseParam<*> =
            NewsApiImpl.BaseParam<MutableList<*>>(null, false)
        baseRsp = NewsApiImpl.gson
            .fromJson(NewsApiImpl.gson.toJson(response, HttpPost2Type9().type), HttpPost2Type10().type)
        Handler(Looper.getMainLooper()).post(
            HttpPost2Run11(
                callback,
                baseRsp
            )
        )
    }

    override fun onResponse(call: Call, resp: Response) {
        var baseRsp: Any?
        if (!resp.isSuccessful) {
            // Closing the whole Response also closes its body, so the connection is released even
            // though the body is never read. A status such as 404 ends up here.
            resp.close()
            var response: NewsApiImpl.BaseParam<*> =
                NewsApiImpl.BaseParam<MutableList<*>>(null, false)
            baseRsp = NewsApiImpl.gson
                .fromJson(
                    NewsApiImpl.gson.toJson(response, HttpPost2Type1().type),
                    HttpPost2Type2().type
                )
            Handler(Looper.getMainLooper()).post(
                HttpPost2Run3(
                    callback,
                    baseRsp
                )
            )
        } else {
            try {
                // Reading with string() consumes and closes the body; a null body throws on the !!
                // and falls to the catch.
                var json = resp.body!!.string()
                // An empty body makes Gson return null, so the !! below throws; bad JSON throws
                // JsonSyntaxException. Either way the catch posts the placeholder instead.
                baseRsp = NewsApiImpl.gson.fromJson(json, HttpPost2Type4().type)
                Handler(Looper.getMainLooper()).post(
                    HttpPost2Run5(
                        callback,
                        baseRsp!!
                    )
                )
            } catch (e: Exception) {
                var response: NewsApiImpl.BaseParam<*> =
                    NewsApiImpl.BaseParam<MutableList<*>>(null, false)
                baseRsp = NewsApiImpl.gson
                    .fromJson(
                        NewsApiImpl.gson.toJson(response, HttpPost2Type6().type),
                        HttpPost2Type7().type
                    )
                Handler(Looper.getMainLooper()).post(
                    HttpPost2Run8(
                        callback,
                        baseRsp
                    )
                )
            }

        }
    }
}
