/*
 * Turns an OkHttp result into a BaseParam carrying GoldCoins and posts exactly one value to the
 * main-thread Handler for the optional callback. Only a 2xx reply whose body reads and parses
 * cleanly reaches the callback as sent. Transport errors, bad statuses and read or parse
 * exceptions all become a code-500 BaseParam with a null payload. The shared record flag decides
 * whether the raw body or error text is kept in ServerTestActivty.responseRaw.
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
class ExcitationGoldHttpCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((Any?) -> Unit)?,
) : Callback {
    /**
     * Runs for network-level failures. The recorded value is e.message, which can be null, and it
     * is written after the result is posted.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        val rsp = DataApiImplCty.BaseParam(
            500,
            "服务器无响应",
            0,
            null
        )
        // Converting the error result to JSON with an Any? payload and parsing it back with the
        // GoldCoins token makes it match the type of a real decoded reply.
        val toRsp = DataApiImplCty.gson.toJson(rsp, object : TypeToken<DataApiImplCty.BaseParam<Any?>>() {}.type)
        val obj: Any? = DataApiImplCty.gson.fromJson(
            toRsp,
            object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type
        )
        val runnable = ExcitationGoldCallbackPost11(callback, obj)
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post(runnable)
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // Only the body is closed here, if one exists, because an unsuccessful reply is never
            // read.
            response.body?.close()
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
                object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type
            )
            val runnable = ExcitationGoldCallbackPost3(callback, obj)
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(runnable)
        } else {
            try {
                // The body is consumed here. A null body makes the non-null assertion throw, and
                // the catch then sends the 500 result.
                val res = response.body!!.string()
                val obj: Any? = DataApiImplCty.gson.fromJson(
                    res,
                    object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type
                )
                // Raw text is stored only when parsing did not throw. A parse error leaves
                // responseRaw unchanged.
                if (record.element) {
                    ServerTestActivty.responseRaw = res
                }
                val runnable = ExcitationGoldCallbackPost5(callback, obj)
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
                    object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>() {}.type
                )
                val runnable = ExcitationGoldRunnable8(callback, obj)
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(runnable)
            }
        }
    }
}
