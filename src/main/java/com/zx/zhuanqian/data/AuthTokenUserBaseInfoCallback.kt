/*
 * Handles the OkHttp reply to one request and delivers a result object to an optional callback on
 * the main thread. There are four outcomes: a transport failure, a non-2xx status, a readable
 * body, or an exception while reading. Each posts its own runnable; all but the readable body
 * carry a fixed fallback built with code 500. When record.element is true as a reply arrives, the
 * error message, a fixed marker or the raw body is also stored in ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AuthTokenUserBaseInfoCallback constructor(
        private val url: String,
        private val record: Ref.BooleanRef,
        private val callback: ((Any?) -> Unit)?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // The fallback is serialized and parsed back with the result type, so the callback
        // receives what Gson produces for that type rather than the constructed BaseParam.
        val baseRsped = DataApiImplCty.gson.fromJson<Any?>(DataApiImplCty.gson.toJson(
            BaseParam<Any?>(500, "服务器无响应", 0, null), AuthTokenFailureBaseParamType().type), AuthTokenFailureResultType().type
        )
        Handler(Looper.getMainLooper()).post(AuthTokenFailureRunnable(callback, baseRsped))
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The body is never read on this path, so closing here releases the response.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val baseRsped = DataApiImplCty.gson.fromJson<Any?>(DataApiImplCty.gson.toJson(
                BaseParam<Any?>(500, "服务器无响应", 0, null), AuthTokenNotSuccessfulBaseParamType().type), AuthTokenNotSuccessfulResultType().type
            )
            Handler(Looper.getMainLooper()).post(AuthTokenNotSuccessfulRunnable(callback, baseRsped))
        } else {
            try {
                val responseBody = response.body
                // A null body throws here and, like a Gson parse error, lands in the catch, which
                // sends the fallback with no toast and no responseRaw write.
                val result = responseBody!!.string()
                val baseRsped = DataApiImplCty.gson.fromJson<Any?>(result, AuthTokenBodyResultType().type)
                // Set only after parsing succeeds, so text that fails to parse is never recorded.
                if (record.element) ServerTestActivty.responseRaw = result
                Handler(Looper.getMainLooper()).post(AuthTokenBodyRunnable(callback, baseRsped))
            } catch (e: Exception) {
                val baseRsped = DataApiImplCty.gson.fromJson<Any?>(DataApiImplCty.gson.toJson(
                    BaseParam<Any?>(500, "服务器无响应", 0, null), AuthTokenExceptionBaseParamType().type), AuthTokenExceptionResultType().type
                )
                Handler(Looper.getMainLooper()).post(AuthTokenExceptionRunnable(callback, baseRsped))
            }
        }
    }
}
