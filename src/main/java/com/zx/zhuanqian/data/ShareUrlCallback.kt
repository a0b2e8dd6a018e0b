/*
 * Turns the OkHttp callback for one request into one main-thread call of callback with a
 * BaseParam<Share>. A transport failure, a non-2xx status, or a body that is missing or will not
 * parse each become a code-500 BaseParam with a fixed message, 0 and null data. That error value
 * is round-tripped through DataApiImplCty.gson with a wildcard token out and a typed token back.
 * Each of the four outcomes is posted with its own Runnable class. All four of these classes
 * simply invoke callback. When record.element is true, the raw text also goes to the static
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import app.download.ToastUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Hands the parsed response, or a 500 error reparsed through Gson, to the callback on the main thread.
class ShareUrlCallback(val url: String, val record: Ref.BooleanRef, val callback: ((param: Any?) -> Unit)?) : Callback {
    /**
     * Called on OkHttp's thread; the result is posted to the main looper, and then e.message is
     * stored if recording.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        var baseParam = DataApiImplCty.BaseParam<DataApiImplCty.Share>(500, "服务器无响应", 0, null)
        var toString = DataApiImplCty.gson.toJson(baseParam, ShareUrlRawFailureToken().type)
        baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(toString, ShareUrlTypedFailureToken().type)
        Handler(Looper.getMainLooper()).post(ShareUrlDeliverFailure(callback, baseParam))
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is never read for a non-2xx status, so closing it here frees the connection.
        if (!response.isSuccessful) {
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            var baseParam = DataApiImplCty.BaseParam<DataApiImplCty.Share>(500, "服务器无响应", 0, null)
            var toString = DataApiImplCty.gson.toJson(baseParam, ShareUrlRawErrorToken().type)
            baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(toString, ShareUrlTypedErrorToken().type)
            Handler(Looper.getMainLooper()).post(ShareUrlDeliverUnsuccessful(callback, baseParam))
        } else {
            try {
                // A null body throws on !! and malformed JSON throws in fromJson, so both end in
                // the catch below as a 500 result.
                val string = response.body!!.string()
                val baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(string, ShareUrlTypedSuccessToken().type)
                // responseRaw gets the exact body text before it is delivered, so it shows what
                // the server sent.
                if (record.element) {
                    ServerTestActivty.responseRaw = string
                }
                Handler(Looper.getMainLooper()).post(ShareUrlDeliverSuccess(callback, baseParam))
            } catch (ex: Exception) {
                var baseParam = DataApiImplCty.BaseParam<DataApiImplCty.Share>(500, "服务器无响应", 0, null)
                var toString = DataApiImplCty.gson.toJson(baseParam, ShareUrlRawCatchToken().type)
                baseParam = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.Share>>(toString, ShareUrlTypedCatchToken().type)
                Handler(Looper.getMainLooper()).post(ShareUrlDeliverError(callback, baseParam))
            }
        }
    }
}
