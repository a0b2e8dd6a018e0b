/*
 * Handles the OkHttp reply to one request and gives the callback a BaseParam<LoginData> on the
 * main thread. The reply is either parsed from the body or is a fallback built with code 500.
 * OkHttp calls these methods off the main thread, and posting to a main-looper Handler moves
 * delivery there. A transport failure, a non-2xx status, a parsed body and an exception while
 * reading each post their own runnable. When record.element is true, the error message, a fixed
 * marker or the raw body also goes to ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.LoginData
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class WXUserBaseInfoCallback constructor(
        private val url: String,
        private val record: Ref.BooleanRef,
        private val callback: ((Any?) -> Unit)?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // The fallback is written as BaseParam<*> and read back as BaseParam<LoginData>, so the
        // callback gets a new object with the same values.
        val baseRsped = DataApiImplCty.gson.fromJson<BaseParam<LoginData>>(DataApiImplCty.gson.toJson(
            BaseParam<LoginData>(500, "服务器无响应", 0, null), WXFailureBaseParamType().type), WXFailureResultType().type
        )
        Handler(Looper.getMainLooper()).post(WXFailureRunnable(callback, baseRsped))
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The body is not read on this path, so it is closed explicitly before reporting.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val baseRsped = DataApiImplCty.gson.fromJson<BaseParam<LoginData>>(DataApiImplCty.gson.toJson(
                BaseParam<LoginData>(500, "服务器无响应", 0, null), WXNotSuccessfulBaseParamType().type), WXNotSuccessfulResultType().type
            )
            Handler(Looper.getMainLooper()).post(WXNotSuccessfulRunnable(callback, baseRsped))
        } else {
            try {
                val responseBody = response.body
                // string() reads the whole body; a null body throws here and, like a parse error,
                // goes to the catch.
                val result = responseBody!!.string()
                val baseRsped = DataApiImplCty.gson.fromJson<BaseParam<LoginData>>(result, WXBodyResultType().type)
                // Recorded only after parsing succeeds; the catch path writes nothing to
                // responseRaw and shows no toast.
                if (record.element) ServerTestActivty.responseRaw = result
                Handler(Looper.getMainLooper()).post(WXBodyRunnable(callback, baseRsped))
            } catch (e: Exception) {
                val baseRsped = DataApiImplCty.gson.fromJson<BaseParam<LoginData>>(DataApiImplCty.gson.toJson(
                    BaseParam<LoginData>(500, "服务器无响应", 0, null), WXExceptionBaseParamType().type), WXExceptionResultType().type
                )
                Handler(Looper.getMainLooper()).post(WXExceptionRunnable(callback, baseRsped))
            }
        }
    }
}
