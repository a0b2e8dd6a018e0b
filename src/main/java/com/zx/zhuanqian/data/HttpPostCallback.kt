/*
 * OkHttp asynchronous callback that reduces each outcome to one Any? value and posts it to the
 * main thread for the optional callback. Network failures, non-success codes and unreadable bodies
 * all deliver the same synthesized BaseParam(500, ...) envelope. When record.element is true, the
 * raw body or error text is also stored in ServerTestActivty.responseRaw. The flag is read only at
 * completion, so the caller may change it after enqueueing.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class HttpPostCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((Any?) -> Unit)?,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        val baseRsp: Any? = DataApiImplCty.gson.fromJson<Any?>(
            DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam(500, "服务器无响应", 0, null),
                object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type
            ),
            object : TypeToken<Any?>() {}.type
        )
        // OkHttp runs this on its own worker thread, so the result is posted to the main looper
        // before callback is invoked.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { callback?.invoke(baseRsp) }
        // This write happens on the OkHttp thread and is not ordered against the posted callback.
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val baseRsp: Any? = DataApiImplCty.gson.fromJson<Any?>(
                DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam(500, "服务器无响应", 0, null),
                    object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type
                ),
                object : TypeToken<Any?>() {}.type
            )
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post { callback?.invoke(baseRsp) }
        } else try {
            val strBaseRsp = response.body!!.string()
            // Gson returns null for an empty body, so callback then receives null.
            val baseRsp: Any? = DataApiImplCty.gson.fromJson<Any>(
                strBaseRsp,
                object : TypeToken<Any?>() {}.type
            )
            // Recorded only after parsing succeeds, so a body that is not valid JSON goes to the
            // catch and leaves responseRaw unchanged.
            if (record.element) {
                ServerTestActivty.responseRaw = strBaseRsp
            }
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post { callback?.invoke(baseRsp) }
        } catch (e: Exception) {
            // Also catches the NullPointerException thrown when the body is absent.
            val baseRsp: Any? = DataApiImplCty.gson.fromJson<Any?>(
                DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam(500, "服务器无响应", 0, null),
                    object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type
                ),
                object : TypeToken<Any?>() {}.type
            )
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post { callback?.invoke(baseRsp) }
        }
    }
}
