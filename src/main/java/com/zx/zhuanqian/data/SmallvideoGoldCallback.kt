/*
 * Delivers the outcome of an OkHttp request to an optional callback on the main thread, parsed as
 * BaseParam of GoldCoins. On success the body text is parsed. A failure, a non-success status or
 * any exception yields a code-500 BaseParam carrying a fixed message. If the record flag holds,
 * the raw text or an error description goes to ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class SmallvideoGoldCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((baseRsp: Any?) -> Unit)?
): Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // The fallback is written with the star-projected token and read back with the GoldCoins
        // token, so callers get the same type as a real reply.
        val json = DataApiImplCty.gson.toJson(
            DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
            SmallvideoGoldFailureRawToken().type
        )
        val baseRsp: Any? = DataApiImplCty.gson.fromJson(
            json,
            SmallvideoGoldFailureToken().type
        )

        // Posting to the main looper lets the callback touch the UI; this happens before the error
        // message is recorded.
        Handler(Looper.getMainLooper()).post(SmallvideoGoldFailureRunnable(callback, baseRsp))

        if(record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {

        if(!response.isSuccessful) {
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if(record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }

            val json = DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
                SmallvideoGoldHttpErrorRawToken().type
            )
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(
                json,
                SmallvideoGoldHttpErrorToken().type
            )
            Handler(Looper.getMainLooper()).post(SmallvideoGoldHttpErrorRunnable(callback, baseRsp))
            return
        }

        try {
            // An empty body makes Gson return null, so the callback may receive null; a missing
            // body or malformed JSON throws and is caught below.
            val string = response.body!!.string()
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(string, SmallvideoGoldSuccessToken().type)
            if(record.element) {
                ServerTestActivty.responseRaw = string
            }
            Handler(Looper.getMainLooper()).post(SmallvideoGoldSuccessRunnable(callback, baseRsp))
            return
        }
        catch (ex: Exception){
            val json = DataApiImplCty.gson.toJson(
                DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null),
                SmallvideoGoldExceptionRawToken().type
            )
            val baseRsp: Any? = DataApiImplCty.gson.fromJson(
                json,
                SmallvideoGoldExceptionToken().type
            )
            Handler(Looper.getMainLooper()).post(SmallvideoGoldExceptionRunnable(callback, baseRsp))
            return
        }
    }

}
