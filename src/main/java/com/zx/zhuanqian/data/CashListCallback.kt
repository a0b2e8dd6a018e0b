/*
 * Turns the OkHttp result of one request into a single value for callback. A successful body is
 * parsed by Gson into BaseParam holding an ArrayList of DataApiImplCty.GoldListItem. A network
 * failure, a non-2xx status or any exception while reading or parsing yields a BaseParam with code
 * 500 and a fixed message instead. Each result is posted to a Handler on the main looper, so
 * callback runs on the UI thread rather than on the thread OkHttp calls these methods from.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * record is read each time a method runs, so whoever shares the BooleanRef can switch recording of
 * ServerTestActivty.responseRaw on or off before the call finishes. url only appears in toast
 * text.
 */
class CashListCallback(
    val url: String,
    val record: Ref.BooleanRef,
    val callback: ((Any?) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        val type = object :
            TypeToken<BaseParam<Any>>() {}.type
        // The fallback is serialized and then parsed back. The callback therefore gets a
        // Gson-built BaseParam with code 500, 0 and a null payload, the same kind of object as on
        // success.
        val json: String =
            DataApiImplCty.gson.toJson(
                BaseParam<Any>(
                    500,
                    "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null
                ),
                type
            )
        val type2 = object :
            TypeToken<BaseParam<Any>?>() {}.type
        val rsp: Any? = DataApiImplCty.gson.fromJson(json, type2)
        Handler(Looper.getMainLooper()).post(
            object : Runnable {
                override fun run() {
                    if (callback != null) {
                        callback.invoke(rsp)
                    }
                }
            })
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val type = object :
                TypeToken<BaseParam<Any>>() {}.type
            val json: String =
                DataApiImplCty.gson.toJson(
                    BaseParam<Any>(
                        500,
                        "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null
                    ),
                    type
                )
            val type2 = object :
                TypeToken<BaseParam<Any>?>() {}.type
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(json, type2)
            Handler(Looper.getMainLooper()).post(
                object : Runnable {
                    override fun run() {
                        if (callback != null) {
                            callback.invoke(baseRsp)
                        }
                    }
                })
            // The body is never read on this path, so closing here releases the connection.
            response.close()
            return
        }
        try {
            // string() loads the whole body into memory and closes it. A missing body makes body!!
            // throw, which the catch below handles like a parse error.
            val json: String = response.body!!.string()
            // The anonymous subclass keeps the generic arguments, so list elements become
            // GoldListItem objects rather than maps.
            val type = object : TypeToken<BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>() {}.type
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(json, type)
            if (record.element) {
                ServerTestActivty.responseRaw = json
            }
            Handler(Looper.getMainLooper()).post(
                object : Runnable {
                    override fun run() {
                        if (callback != null) {
                            callback.invoke(baseRsp)
                        }
                    }
                })
        } catch (e: Exception) {
            // Unlike the status-error path, this one shows no toast and leaves responseRaw
            // unchanged.
            val type = object :
                TypeToken<BaseParam<Any>>() {}.type
            val json: String = DataApiImplCty.gson.toJson(
                BaseParam<Any>(
                    500,
                    "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null
                ),
                type
            )
            val type2 = object :
                TypeToken<BaseParam<Any>>() {}.type
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(json, type2)
            Handler(Looper.getMainLooper()).post(
                object : Runnable {
                    override fun run() {
                        if (callback != null) {
                            callback.invoke(baseRsp)
                        }
                    }
                })
        }
    }

}
