/*
 * Handles the result of an OkHttp call whose reply should decode to a BaseParam wrapping a
 * BoxState, and each path posts exactly one result to the main Looper for the optional callback. A
 * transport failure, a non-2xx status, or any exception while reading or parsing the body produces
 * the same code-500 BaseParam with a null payload. When the shared record flag is true, the raw
 * body or error text is copied into ServerTestActivty.responseRaw.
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

// On any failure a 500 error response is built, round-tripped through JSON into the
// expected response type and delivered to the callback on the main thread.
class BoxStateHttpCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((Any?) -> Unit)?,
) : Callback {
    /**
     * OkHttp calls this for transport errors such as timeouts. The recorded text is the exception
     * message, which may be null.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        val rsp = DataApiImplCty.BaseParam(
            500,
            "服务器无响应",
            0,
            null
        )
        // Writing the result with a BaseParam<Any?> token and reading it back with the BoxState
        // token gives the callback an object shaped like a decoded server reply.
        val toRsp = DataApiImplCty.gson.toJson(rsp, object : TypeToken<DataApiImplCty.BaseParam<Any?>>() {}.type)
        val obj: Any? = DataApiImplCty.gson.fromJson(
            toRsp,
            object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>() {}.type
        )
        val runnable = BoxStateRunnable11(callback, obj)
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(runnable)
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx status is handled like a transport failure. The response is closed here
        // because its body is never read.
        if (!response.isSuccessful) {
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val rsp = DataApiImplCty.BaseParam(
                500,
                "服务器无响应",
                0,
                null
            )
            val toRsp = DataApiImplCty.gson.toJson(rsp, object : TypeToken<DataApiImplCty.BaseParam<Any?>>() {}.type)
            val obj: Any? = DataApiImplCty.gson.fromJson(
                toRsp,
                object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>() {}.type
            )
            val runnable = BoxStateRunnable3(callback, obj)
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(runnable)
        } else {
            try {
                // A missing body makes the non-null assertion throw. The catch below turns that
                // into the 500 result, the same as malformed JSON.
                val res = response.body!!.string()
                val obj: Any? = DataApiImplCty.gson.fromJson(
                    res,
                    object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>() {}.type
                )
                // This line is reached only if parsing succeeded, so nothing is recorded for a
                // parse error.
                if (record.element) {
                    ServerTestActivty.responseRaw = res
                }
                val runnable = BoxStateRunnable5(callback, obj)
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(runnable)
            } catch (e: Exception) {
                val rsp = DataApiImplCty.BaseParam(
                    500,
                    "服务器无响应",
                    0,
                    null
                )
                val toRsp = DataApiImplCty.gson.toJson(rsp, object : TypeToken<DataApiImplCty.BaseParam<Any?>>() {}.type)
                val obj: Any? = DataApiImplCty.gson.fromJson(
                    toRsp,
                    object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>() {}.type
                )
                val runnable = BoxStateRunnable8(callback, obj)
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(runnable)
            }
        }
    }
}
