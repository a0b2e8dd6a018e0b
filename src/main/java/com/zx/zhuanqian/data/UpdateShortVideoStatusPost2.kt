/*
 * Handles the result of one OkHttp request by turning every outcome into a BaseParam<String> and
 * handing it to an optional callback on the main thread. Transport failures, non-success HTTP
 * statuses and any exception while reading or parsing the body all produce the same synthetic
 * response with code 500. Only a successful status with a parsable body delivers the server's own
 * JSON. When the shared record flag is set, the raw body or error text is also copied to
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper

import com.zx.zhuanqian.ui.activity.ServerTestActivty

import com.google.gson.reflect.TypeToken as a_2

import com.zx.common.utils.Log

import java.io.IOException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class UpdateShortVideoStatusPost2(private val url: String, private val record: Ref.BooleanRef, private val callback: ((DataApiImplCty.BaseParam<String>) -> Unit)?) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.logd("onFailure: $url")
        // Builds the fallback by serializing a BaseParam with code 500, count 0 and null data,
        // then parsing it back as BaseParam<String>, so the callback gets the same type as on
        // success.
        val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<String>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null), object : a_2<DataApiImplCty.BaseParam<Any>>() {
        }.type), object : a_2<DataApiImplCty.BaseParam<String>>() {
        }.type)
        // OkHttp calls back on a worker thread, so delivery is posted to the main looper; with a
        // null callback the result is dropped.
        Handler(Looper.getMainLooper()).post { if (callback != null) callback.invoke(baseRsp) }
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            Log.logd("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<String>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null), object : a_2<DataApiImplCty.BaseParam<Any>>() {
            }.type), object : a_2<DataApiImplCty.BaseParam<String>>() {
            }.type)
            Handler(Looper.getMainLooper()).post { if (callback != null) callback.invoke(baseRsp) }
            // The body is never read on this path, so the response is closed before the early
            // return.
            response.close()
            return
        }
        try {
            // A null body fails the !! check and, like malformed JSON, lands in the catch below.
            val rsp = response.body!!.string()
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<String>>(rsp, object : a_2<DataApiImplCty.BaseParam<String?>?>() {
            }.type)
            if (record.element) ServerTestActivty.responseRaw = rsp
            Handler(Looper.getMainLooper()).post { if (callback != null) callback.invoke(baseRsp) }
        } catch (e: Exception) {
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<String>>(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Any>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null), object : a_2<DataApiImplCty.BaseParam<Any>>() {
            }.type), object : a_2<DataApiImplCty.BaseParam<String>>() {
            }.type)
            Handler(Looper.getMainLooper()).post { if (callback != null) callback.invoke(baseRsp) }
        }
    }
}
