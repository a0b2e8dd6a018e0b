/*
 * Turns an OkHttp call's outcome into a typed GoldCoins BaseParam and hands it to an optional
 * callback on the main thread. A transport failure, a non-2xx reply and a body read or parse error
 * each build the same synthetic 500 result with a null payload, pass it through Gson and post it
 * with their own Runnable. A 2xx reply is parsed with ActivityGoldSuccessType and posted
 * unchanged. OkHttp callback methods can run off the main thread, so every result goes through
 * Handler(Looper.getMainLooper()). When record.element is true, the raw body, the exception
 * message or a fixed note is stored in ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * record is a shared Ref.BooleanRef read when the reply arrives, so a change to element made after
 * the request starts still decides whether responseRaw is written.
 */
internal class ActivityGoldHttpCallback(private val url: String, private val record: Ref.BooleanRef, private val callback: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // The fallback error result is serialized and parsed back to get the typed response
        val json = DataApiImplCty.gson.toJson(
            DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>(
                500, "服务器无响应", 0, null
            ), ActivityGoldFailureType().type
        )
        val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(json, ActivityGoldFailureResultType().type)
        Handler(Looper.getMainLooper())
            .post(ActivityGoldFailureRunnable(callback, baseRsp))
        // e.message can be null, and a null message is stored in responseRaw as it is.
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The body is closed here because this branch never reads it; only the status decides
            // the outcome.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val json = DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>(
                    500, "服务器无响应", 0, null
                ), ActivityGoldFailedType().type
            )
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(json, ActivityGoldFailedResultType().type)
            Handler(Looper.getMainLooper())
                .post(ActivityGoldFailedRunnable(callback, baseRsp))
        } else {
            try {
                // string() reads the whole body and closes it; a null body makes the !! throw,
                // which lands in the catch below like malformed JSON.
                val dataString = response.body!!.string()
                // Gson returns null for an empty body, and that null reaches the callback with no
                // fallback applied.
                val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(dataString, ActivityGoldSuccessType().type)
                if (record.element) {
                    ServerTestActivty.responseRaw = dataString
                }
                Handler(Looper.getMainLooper())
                    .post(ActivityGoldSuccessRunnable(callback, baseRsp))
            } catch (e: Exception) {
                // Any exception from reading or parsing, including the null-body case, yields the
                // same 500 fallback as the other error paths.
                val json = DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>(
                        500, "服务器无响应", 0, null
                    ), ActivityGoldParseErrorType().type
                )
                val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>>(json, ActivityGoldParseErrorResultType().type)
                Handler(Looper.getMainLooper())
                    .post(ActivityGoldParseErrorRunnable(callback, baseRsp))
            }
        }
    }
}
