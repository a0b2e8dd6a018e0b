/*
 * Turns every outcome of one OkHttp request into a BaseParam object and delivers it to an optional
 * callback on the Android main thread. Transport failures, non-2xx statuses and body read or parse
 * errors all produce the same status-500 object. A successful body is parsed with Gson as
 * BaseParam<TljExchangeItem>. When record is true, raw text is copied to
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ExchangeTljMoneyHttpCallback(
    private val url: String,
    private val record: Boolean,
    private val callback: ((baseRsp: Any?) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")

        // The fallback BaseParam (500, a fixed message, 0, null) is serialized and then parsed
        // back through the TljExchangeItem-typed token, so the callback gets an object built the
        // same way as a real parse result.
        val baseRsp: DataApiImplCty.BaseParam<Any?> = DataApiImplCty.gson.fromJson(
            DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<Any?>(
                    500,
                    "服务器无响应",
                    0,
                    null
                ),
                ExchangeTljMoneyCallbackType9().type
            ),
            ExchangeTljMoneyCallbackType10().type
        )
        // OkHttp runs this callback on a background thread, so delivery is posted to the main
        // looper.
        Handler(Looper.getMainLooper()).post(ExchangeTljMoneyCallbackPost11(callback, baseRsp))

        // Stores the exception message, which may be null.
        if (record) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // Closes the unread body so its connection resources are released.
            response.body?.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val baseRsp: DataApiImplCty.BaseParam<Any?> = DataApiImplCty.gson.fromJson(
                DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam<Any?>(
                        500,
                        "服务器无响应",
                        0,
                        null
                    ),
                    ExchangeTljMoneyCallbackType1().type
                ),
                ExchangeTljMoneyCallbackType2().type
            )
            Handler(Looper.getMainLooper()).post(ExchangeTljMoneyCallbackPost3(callback, baseRsp))
        } else {
            try {
                // A null body throws here, and string() or fromJson failures also fall into the
                // catch path.
                val content: String = response.body!!.string()
                val baseRsp: DataApiImplCty.BaseParam<Any?> =
                    DataApiImplCty.gson.fromJson(
                        content,
                        ExchangeTljMoneyCallbackType4().type
                    )
                // Runs only after parsing succeeds, so a malformed body is never recorded.
                if (record) {
                    ServerTestActivty.responseRaw = content
                }
                Handler(Looper.getMainLooper()).post(ExchangeTljMoneyCallbackPost5(callback, baseRsp))
            } catch (e: Exception) {
                // Uses the same status-500 fallback as the other error paths, and nothing is
                // recorded.
                val baseRsp: DataApiImplCty.BaseParam<Any?> = DataApiImplCty.gson.fromJson(
                    DataApiImplCty.gson.toJson(
                        DataApiImplCty.BaseParam<Any?>(
                            500,
                            "服务器无响应",
                            0,
                            null
                        ),
                        ExchangeTljMoneyCallbackType6().type
                    ),
                    ExchangeTljMoneyCallbackType7().type
                )
                Handler(Looper.getMainLooper()).post(ExchangeTljMoneyCallbackPost8(callback, baseRsp))
            }
        }
    }
}
