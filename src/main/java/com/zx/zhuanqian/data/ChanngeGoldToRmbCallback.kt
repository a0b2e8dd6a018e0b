/*
 * OkHttp callback for the gold-to-RMB request that always answers callback on the main thread with
 * a BaseParam<GoldCoins>. A network failure, an unsuccessful status and an unreadable or
 * unparsable body each produce the fallback of code 500, message 服务器无响应 and null data. Each case
 * posts its own runnable type, and all of those runnables simply invoke callback. If
 * record.element is set when the call ends, the raw body, a marker string or the exception message
 * is also stored in ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ChanngeGoldToRmbCallback(
    val url: String,
    val record: Ref.BooleanRef,
    val callback: ((BaseParam<out GoldCoins>?) -> Unit)?
) : Callback {
    /**
     * Runs on an OkHttp thread when no response was received at all.
     */
    override fun onFailure(call: Call, e: IOException) {//一般往往是没网络的状态
        ToastUtils.showToastShort("onFailure: $url")
        val gson = DataApiImplCty.gson
        // Serializes with a wildcard token and reparses with ChanngeGoldToRmbFailureDataType to
        // get a typed BaseParam<GoldCoins> with data null.
        val json = gson.toJson(BaseParam<GoldCoins>(
            500,
            "服务器无响应",
            0,
            null
        ), ChanngeGoldToRmbFailureParamType().type)
        val baseRsp: BaseParam<GoldCoins>? =
            gson.fromJson(json, ChanngeGoldToRmbFailureDataType().type)
        // Posting through the main looper lets the callback touch UI safely from this
        // worker-thread callback.
        Handler(Looper.getMainLooper()).post(
            ChanngeGoldToRmbFailureRunnable(
                callback,
                baseRsp
            )
        )
        // responseRaw receives null when the exception has no message.
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        //服务器有响应,但可能是500,404等响应
        if (!response.isSuccessful) {
            // Only the body is closed here, and safely, since body may be null; the error content
            // itself is never read.
            response.body?.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val gson = DataApiImplCty.gson
            // Builds the same fallback as onFailure, but through the Error token pair, so callers
            // cannot tell the two cases apart by the result.
            val json = gson.toJson(BaseParam<GoldCoins>(
                500,
                "服务器无响应",
                0,
                null
            ), ChanngeGoldToRmbErrorParamType().type)
            val baseRsp: BaseParam<GoldCoins>? =
                gson.fromJson(json, ChanngeGoldToRmbErrorDataType().type)
            Handler(Looper.getMainLooper()).post(
                ChanngeGoldToRmbErrorRunnable(callback, baseRsp)
            )
        } else {
            // The catch covers a null body, which makes !! throw, as well as I/O errors while
            // reading and JSON syntax errors.
            try {
                val gson = DataApiImplCty.gson
                // string() buffers the whole body in memory and closes it, and a second call would
                // fail.
                val json = response.body!!.string()
                // An empty body parses to null, so the callback can receive null here.
                val baseRsp: BaseParam<GoldCoins>? =
                    gson.fromJson(json, ChanngeGoldToRmbSuccessType().type)
                // Only reached when parsing did not throw, so bad JSON is not recorded.
                if (record.element) ServerTestActivty.responseRaw = json
                Handler(Looper.getMainLooper()).post(
                    ChanngeGoldToRmbSuccessRunnable(callback, baseRsp)
                )
            } catch (e: Exception) {
                //读取或解析失败时回调默认的错误结果
                val gson = DataApiImplCty.gson
                val json = gson.toJson(BaseParam<GoldCoins>(
                    500,
                    "服务器无响应",
                    0,
                    null
                ), ChanngeGoldToRmbCatchParamType().type)
                val baseRsp: BaseParam<GoldCoins>? =
                    gson.fromJson(json, ChanngeGoldToRmbCatchDataType().type)
                Handler(Looper.getMainLooper()).post(
                    ChanngeGoldToRmbCatchRunnable(callback, baseRsp)
                )
            }
        }
    }

}
