/*
 * Turns the OkHttp outcome of one request into a BaseParam of TljOrderInfoItem and posts it to
 * callback on the main thread. A network failure, a non-2xx status or any exception while reading
 * or parsing the body all give the same built 500 result instead of server data. When
 * record.element is true, the raw body, the exception message or a fixed marker string goes into
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.common.utils.Log
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Hands the parsed response, or a 500 error round-tripped through Gson, to the callback on the main thread.
 */
class TljMyOrderHttpCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: Function1<Any?, Unit>?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.logd("onFailure: ${url}")
        // The 500 result is written to JSON and parsed back, so the callback gets an object that
        // Gson built against the concrete item type, just as it would for a real response.
        val json: String = DataApiImplCty.gson.toJson(
            BaseParam<DataApiImplCty.TljOrderInfoItem>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null),
            TljMyOrderFailureRawType().type
        )
        val result: BaseParam<DataApiImplCty.TljOrderInfoItem>? =
            DataApiImplCty.gson.fromJson(json, TljMyOrderFailureType().type)
        Handler(Looper.getMainLooper()).post(TljMyOrderFailureRunnable(callback, result))
        // This check runs after the post, so the callback can run before responseRaw is set.
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // isSuccessful covers 200 to 299. A 204 with an empty body therefore reaches the read
        // below, where Gson returns null for "" and the callback receives null.
        if (!response.isSuccessful) { //返回非 200 状态时执行
            Log.logd("onResponse error: ${url}")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val json: String = DataApiImplCty.gson.toJson(
                BaseParam<DataApiImplCty.TljOrderInfoItem>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null),
                TljMyOrderNotSuccessfulRawType().type
            )
            val result: BaseParam<DataApiImplCty.TljOrderInfoItem>? =
                DataApiImplCty.gson.fromJson(json, TljMyOrderNotSuccessfulType().type)
            Handler(Looper.getMainLooper()).post(TljMyOrderNotSuccessfulRunnable(callback, result))
            // This branch never reads the body, so closing here is what releases the connection.
            response.close()
            return
        }
        try {
            // A null body throws here and lands in the catch, as do read and JSON errors. string()
            // also consumes and closes the body.
            val json: String = response.body!!.string()
            val result: BaseParam<DataApiImplCty.TljOrderInfoItem>? =
                DataApiImplCty.gson.fromJson(json, TljMyOrderResponseType().type)

            if (record.element) {
                ServerTestActivty.responseRaw = json
            }
            Handler(Looper.getMainLooper()).post(TljMyOrderResponseRunnable(callback, result))
        } catch (e: Exception) {
            val json: String = DataApiImplCty.gson.toJson(
                BaseParam<DataApiImplCty.TljOrderInfoItem>(500, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94", 0, null),
                TljMyOrderExceptionRawType().type
            )
            val result: BaseParam<DataApiImplCty.TljOrderInfoItem>? =
                DataApiImplCty.gson.fromJson(json, TljMyOrderExceptionType().type)
            // responseRaw is left unchanged on this path, even when recording is on.
            Handler(Looper.getMainLooper()).post(TljMyOrderExceptionRunnable(callback, result))
        }
    }
}
