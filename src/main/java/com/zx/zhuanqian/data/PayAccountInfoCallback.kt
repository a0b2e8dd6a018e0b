/*
 * Delivers the outcome of an OkHttp request for pay account data to an optional listener on the
 * main thread, as one BaseParam<PayAccountData>. A no-reply failure, a non-2xx status or a body
 * that fails to parse is replaced by an envelope with code 500 and a fixed message. That envelope
 * is created as BaseParam<Array<String>>, serialized and re-read with a PayAccountData token so it
 * matches the listener's type. Every outcome goes through its own Runnable posted via a
 * main-looper Handler. The shared record flag decides whether ServerTestActivty.responseRaw
 * receives the raw text.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper

import com.zx.zhuanqian.ui.activity.ServerTestActivty

import app.download.ToastUtils

import java.io.IOException
import java.net.HttpURLConnection

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 网络接口回调类
 */
class PayAccountInfoCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>) -> Unit)?
) : Callback {

    /**
     * Called on OkHttp's thread when the request fails outright; the listener still runs on the
     * main looper through the posted Runnable.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        val baseParam =
            DataApiImplCty.BaseParam<Array<String>>(HttpURLConnection.HTTP_INTERNAL_ERROR, "服务器无响应", 0, null)
        // Serializing with BaseParam<Any> and parsing back gives an envelope typed for
        // PayAccountData with the same 500 code and message.
        val rsp = DataApiImplCty.gson.toJson(baseParam, PayAccountInfoFailureRawTypeToken().type)
        val req = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>(
            rsp,
            PayAccountInfoFailureTypeToken().type
        )
        Handler(Looper.getMainLooper()).post(PayAccountInfoFailureRunnable(callback, req))
        // The flag is read now, not at construction, and the exception's message may itself be
        // null.
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            try {
                // Reading the body consumes and closes it; a null body or JSON that cannot map to
                // PayAccountData throws into the catch below.
                val json = response.body!!.string()
                val req =
                    DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>(
                        json,
                        PayAccountInfoSuccessTypeToken().type
                    )
                // Only a parsed body is copied to responseRaw; a failed parse leaves the previous
                // value in place.
                if (record.element) {
                    ServerTestActivty.responseRaw = json
                }
                Handler(Looper.getMainLooper()).post(PayAccountInfoSuccessRunnable(callback, req))
            } catch (e: Exception) {
                val baseParam =
                    DataApiImplCty.BaseParam<Array<String>>(
                        HttpURLConnection.HTTP_INTERNAL_ERROR,
                        "服务器无响应",
                        0,
                        null
                    )
                val rsp = DataApiImplCty.gson.toJson(
                    baseParam,
                    PayAccountInfoCatchRawTypeToken().type
                )
                val req =
                    DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>(
                        rsp,
                        PayAccountInfoCatchTypeToken().type
                    )
                Handler(Looper.getMainLooper()).post(PayAccountInfoCatchRunnable(callback, req))
            }
        } else {
            // Closed unread so the connection returns to OkHttp's pool.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                // A fixed marker string stands in for the unread body.
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val baseParam =
                DataApiImplCty.BaseParam<Array<String>>(HttpURLConnection.HTTP_INTERNAL_ERROR, "服务器无响应", 0, null)
            val rsp = DataApiImplCty.gson.toJson(baseParam, PayAccountInfoErrorRawTypeToken().type)
            val req = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.PayAccountData>>(
                rsp,
                PayAccountInfoErrorTypeToken().type
            )
            Handler(Looper.getMainLooper()).post(PayAccountInfoErrorRunnable(callback, req))
        }
    }
}
