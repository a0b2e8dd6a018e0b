/*
 * Delivers the outcome of one OkHttp request as a BaseParam parsed with the TljMoney type tokens,
 * posted to the main thread through a Runnable matched to its branch. A transport failure, a
 * non-2xx status and any exception while reading or parsing each produce the same 500 fallback,
 * built by serializing a BaseParam and reading it back. A successful body is parsed directly.
 * Storing raw text in ServerTestActivty.responseRaw happens only while record.element is true.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * record is a shared holder read when the response lands, so a change made after enqueueing still
 * takes effect.
 */
class TljMoneyHttpCallback internal constructor(
    val url: String,
    val record: Ref.BooleanRef,
    private val callback: ((o: Any?) -> Unit)?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: " + url)
        // A 500 fallback is serialized and read back as the expected response type
        val baseRsp =
            DataApiImplCty.gson.fromJson<Any>(
                DataApiImplCty.gson.toJson(
                    BaseParam<Any>(
                        500, "服务器无响应", 0, null
                    ), TljMoneyFailureRawType().type
                ), TljMoneyFailureType().type
            )
        Handler(Looper.getMainLooper()).post(TljMoneyFailureRunnable(callback, baseRsp))
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // Closing first is fine because this path never reads the body, and it frees the
            // connection before the toast and the fallback work.
            response.close()
            ToastUtils.showToastShort("onResponse error: " + url)
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val baseRsp =
                DataApiImplCty.gson.fromJson<Any>(
                    DataApiImplCty.gson.toJson(
                        BaseParam<Any>(
                            500, "服务器无响应", 0, null
                        ), TljMoneyNotSuccessfulRawType().type
                    ),
                    TljMoneyNotSuccessfulType().type
                )
            Handler(Looper.getMainLooper()).post(TljMoneyNotSuccessfulRunnable(callback, baseRsp))
            return
        }
        try {
            // string() consumes and closes the body; a null body or malformed JSON throws into the
            // catch below.
            val rspStr: String = response.body!!.string()
            val baseRsp =
                DataApiImplCty.gson.fromJson<Any>(rspStr, TljMoneyResponseType().type)
            if (record.element) {
                ServerTestActivty.responseRaw = rspStr
            }
            Handler(Looper.getMainLooper()).post(TljMoneyResponseRunnable(callback, baseRsp))
        } catch (e: Exception) {
            // Unlike the other fallbacks, this one shows no toast and leaves responseRaw
            // unchanged, so a parse failure shows up only as the 500 result.
            val baseRsp = DataApiImplCty.gson.fromJson<Any>(
                DataApiImplCty.gson.toJson(
                    BaseParam<Any>(
                        500, "服务器无响应", 0, null
                    ), TljMoneyExceptionRawType().type
                ), TljMoneyExceptionType().type
            )
            Handler(Looper.getMainLooper()).post(TljMoneyExceptionRunnable(callback, baseRsp))
        }
    }


}
