/*
 * Turns an OkHttp call result into a value parsed as DataApiImplCty.BaseParam<Any> and hands it to
 * callback through a main-looper Handler, since OkHttp invokes these methods off the main thread.
 * The transport failure, the non-successful reply and a parse error all build the same code-500
 * fallback, so each path shown posts one callback. The static ServerTestActivty.responseRaw is
 * shared state written only when record.element is true.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Delivers the withdraw list response to [callback] on the main thread. On failure a
 * fallback error response (code 500) is delivered instead; [record] mirrors the raw
 * result into the server test log.
 */
class WithdrawListCallback(private val url: String, private val record: Ref.BooleanRef, private val callback: (data: Any?) -> Unit) : Callback {
    /**
     * Shows the URL in a short toast before posting the fallback; the IOException message is
     * recorded after the post is queued.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: ${url}")
        // Serializing a BaseParam and parsing it back yields a fresh instance parsed the same way
        // a server body is.
        val body: Any? = DataApiImplCty.gson.fromJson(
            DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
                object: TypeToken<DataApiImplCty.BaseParam<Any>>(){}.type),
            object: TypeToken<DataApiImplCty.BaseParam<Any>>(){}.type)
        Handler(Looper.getMainLooper()).post { callback.invoke(body) }
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        // Non-successful replies skip body parsing, so the response is closed explicitly here.
        if (!response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: ${url}")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val body: Any? = DataApiImplCty.gson.fromJson(
                DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
                    object: TypeToken<DataApiImplCty.BaseParam<Any>>(){}.type),
                object: TypeToken<DataApiImplCty.BaseParam<Any>>(){}.type)
            Handler(Looper.getMainLooper()).post { callback.invoke(body) }
            response.close()
            return
        }
        try {
            // string() reads and closes the body; a null body throws here and lands in the catch,
            // giving the 500 fallback.
            val bodyString = response.body!!.string()
            val body: Any? = DataApiImplCty.gson.fromJson(
                bodyString,
                object: TypeToken<DataApiImplCty.BaseParam<Any>>(){}.type)
            // Raw text is recorded only after parsing succeeds, so malformed JSON leaves
            // responseRaw unchanged.
            if (record.element) ServerTestActivty.responseRaw = bodyString
            Handler(Looper.getMainLooper()).post { callback.invoke(body) }
        }catch(e: Exception) {
            val body: Any? = DataApiImplCty.gson.fromJson(
                DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
                    object: TypeToken<DataApiImplCty.BaseParam<Any>>(){}.type),
                object: TypeToken<DataApiImplCty.BaseParam<Any>>(){}.type)
            Handler(Looper.getMainLooper()).post { callback.invoke(body) }
        }
    }
}
