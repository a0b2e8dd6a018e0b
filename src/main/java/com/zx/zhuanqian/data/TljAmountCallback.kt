/*
 * OkHttp callback that parses each outcome as BaseParam<TljAmountItem> and posts it, through a
 * Runnable class for each path, to the main looper. A failure, a non-successful status or a read
 * or parse exception yields a fallback built from 500, a fixed message, 0 and null. The fallback
 * is serialized with a wildcard token and read back with a typed one. When the record flag is
 * true, ServerTestActivty.responseRaw gets the body, the error message or a marker string.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljAmountItem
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
class TljAmountCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: Function1<Any?, Unit>?
) : Callback {
    /**
     * The request never completed; a toast shows the url, then the fallback goes out through
     * TljAmountPost11.
     */
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        val baseRsp = gson.fromJson<Any?>(
            gson.toJson(
                BaseParam<TljAmountItem>(
                    500,
                    "服务器无响应",
                    0,
                    null
                ),
                TljAmountType9().type
            ),
            TljAmountType10().type
        )
        // This posts before the record step, and the record step runs whether or not the callback
        // is null.
        Handler(Looper.getMainLooper()).post(TljAmountPost11(callback, baseRsp))
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // The response is closed first because its body is never read on this path.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val baseRsp = gson.fromJson<Any?>(
                gson.toJson(
                    BaseParam<TljAmountItem>(
                        500,
                        "服务器无响应",
                        0,
                        null
                    ),
                    TljAmountType1().type
                ),
                TljAmountType2().type
            )
            Handler(Looper.getMainLooper()).post(TljAmountPost3(callback, baseRsp))
        } else {
            try {
                // The !! throws on a null body; that throw and any read error fall to the catch,
                // and string() closes the body.
                val rspStr = response.body!!.string()
                val baseRsp = gson.fromJson<Any?>(rspStr, TljAmountType4().type)
                // The body is recorded only after it parses successfully.
                if (record.element) ServerTestActivty.responseRaw = rspStr
                Handler(Looper.getMainLooper()).post(TljAmountPost5(callback, baseRsp))
            } catch (e: Exception) {
                // Any read or parse exception gets the same fallback, without a toast or a record.
                val baseRsp = gson.fromJson<Any?>(
                    gson.toJson(
                        BaseParam<TljAmountItem>(
                            500,
                            "服务器无响应",
                            0,
                            null
                        ),
                        TljAmountType6().type
                    ),
                    TljAmountType7().type
                )
                Handler(Looper.getMainLooper()).post(TljAmountPost8(callback, baseRsp))
            }
        }
    }
}
