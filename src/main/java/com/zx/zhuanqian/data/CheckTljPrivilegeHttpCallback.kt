/*
 * Handles one OkHttp reply expected as a BaseParam of TljPrivilegeItem and delivers the parsed
 * object, or a code 500 fallback, to the optional callback through the main looper. On every path,
 * including network failure, bad status, null body and parse failure, one result is posted. The
 * shared record flag decides whether the raw text or an error note is stored in
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import com.zx.common.utils.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * record is a shared mutable flag read only when the reply arrives; callback may be null, in which
 * case results are dropped.
 */
class CheckTljPrivilegeHttpCallback(val url: String,
                                val record: Ref.BooleanRef,
                                val callback: ((DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>?) -> Unit)?) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.logd("onFailure: $url")
        // The fallback is built through a JSON round trip: a BaseParam<Int> of 500, the message, 0
        // and null is written and then read back as BaseParam<TljPrivilegeItem>.
        var str = DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Int>(500, "服务器无响应", 0, null),
            object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type)
        val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>(str, object :
            TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>() {}.type)
        // OkHttp calls onFailure off the main thread, so the callback is queued on the main looper
        // instead of called directly.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                callback?.invoke(baseRsp)
            }
        })
        // The failure text is stored after the callback is queued; e.message can be null.
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Only a 2xx status reaches the body; any other status is closed unread and answered with
        // the fallback.
        if (!response.isSuccessful) {
            response.close()
            Log.logd("onResponse error: $url")
            if (record.element) {
                // A fixed note is stored here instead of a body.
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val str = DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<Int>(500, "服务器无响应", 0, null),
                object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type)
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>(str, object :
                TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>() {}.type)
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    callback?.invoke(baseRsp)
                }
            })
        } else {
            try {
                // A missing body throws here and is caught below; string() reads the whole body
                // and closes it.
                val contentString = response.body!!.string()
                // Gson returns null for an empty body, so the callback can receive null.
                val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>(contentString, object :
                    TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>() {}.type)
                if (record.element) {
                    ServerTestActivty.responseRaw = contentString
                }
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        callback?.invoke(baseRsp)
                    }
                })
            } catch (e: Exception) {
                // Any read or parse error yields the same 500 fallback, and nothing is recorded.
                val str = DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Int>(500, "服务器无响应", 0, null),
                    object : TypeToken<DataApiImplCty.BaseParam<*>>() {}.type)
                val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>(str, object :
                    TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>() {}.type)
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        callback?.invoke(baseRsp)
                    }
                })
            }

        }
    }

}
