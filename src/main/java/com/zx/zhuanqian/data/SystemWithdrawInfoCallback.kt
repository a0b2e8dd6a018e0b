/*
 * OkHttp callback that turns each outcome of a request into a Gson-parsed
 * BaseParam<SystemWithdrawInfoItem> and posts it to the main looper for the nullable callback. A
 * network failure, a non-successful status, or any exception while reading or parsing the body all
 * produce the same fallback built from 500, a fixed message, 0 and null. When the shared record
 * flag is true, the raw body, the error message or a marker string is stored in
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.google.gson.reflect.TypeToken
import app.model.GetSystemWithdrawInfoItem as SystemWithdrawInfoItem
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.gson
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Hands the parsed response, or a 500 fallback when the request fails, to [callback] on the main thread.
 */
class SystemWithdrawInfoCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: Function1<Any?, Unit>?
) : Callback {
    /**
     * OkHttp calls this when the request could not complete; the toast names the url before the
     * fallback is built.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // The fallback is serialized and then parsed back, so the callback gets the same parsed
        // BaseParam type as on success.
        val baseRsp = gson.fromJson<Any?>(
            gson.toJson(
                BaseParam<SystemWithdrawInfoItem>(
                    500,
                    "服务器无响应",
                    0,
                    null
                ),
                SystemWithdrawInfoType9().type
            ),
            object : TypeToken<BaseParam<SystemWithdrawInfoItem>>() {}.type
        )
        // The callback is posted to the main looper, not run on the OkHttp thread, so it can touch
        // UI.
        Handler(Looper.getMainLooper()).post { callback?.invoke(baseRsp) }
        // The flag is read when the callback fires, so a change made after the request started
        // still counts.
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-successful status (outside 200..299, such as 404) never reads the body.
        if (!response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: $url")
            response.close()
            // A fixed marker text is recorded here because the body is not read on this path.
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val baseRsp = gson.fromJson<Any?>(
                gson.toJson(
                    BaseParam<SystemWithdrawInfoItem>(
                        500,
                        "服务器无响应",
                        0,
                        null
                    ),
                    object : TypeToken<BaseParam<*>>() {}.type
                ),
                object : TypeToken<BaseParam<SystemWithdrawInfoItem>>() {}.type
            )
            Handler(Looper.getMainLooper()).post { callback?.invoke(baseRsp) }
        } else {
            try {
                // The !! throws on a null body, and string() consumes and closes the body; both
                // that throw and read errors land in the catch below.
                val rspStr = response.body!!.string()
                val baseRsp =
                    gson.fromJson<Any?>(rspStr, object : TypeToken<BaseParam<SystemWithdrawInfoItem>>() {}.type)
                // This runs only after parsing succeeds, so a malformed body leaves responseRaw
                // unchanged.
                if (record.element) ServerTestActivty.responseRaw = rspStr
                Handler(Looper.getMainLooper()).post { callback?.invoke(baseRsp) }
            } catch (e: Exception) {
                // Any exception from reading or parsing produces the same 500 fallback, with no
                // toast and nothing recorded.
                val baseRsp = gson.fromJson<Any?>(
                    gson.toJson(
                        BaseParam<SystemWithdrawInfoItem>(
                            500,
                            "服务器无响应",
                            0,
                            null
                        ),
                        object : TypeToken<BaseParam<*>>() {}.type
                    ),
                    object : TypeToken<BaseParam<SystemWithdrawInfoItem>>() {}.type
                )
                Handler(Looper.getMainLooper()).post { callback?.invoke(baseRsp) }
            }
        }
    }
}
