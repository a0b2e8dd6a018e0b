/*
 * OkHttp callback that turns every outcome of the apply-walk-task request into a
 * BaseParam<ApplyWalkTaskItem> and delivers it to callback on the main thread. A network failure,
 * a non-2xx status and a body that cannot be read or parsed all produce the same fallback: code
 * 500, message 服务器无响应, 0 and null data. The fallback is built by serializing with a wildcard token
 * and parsing back with a concrete one. When record.element is true at callback time, the raw body
 * or error text is also stored in ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.ApplyWalkTaskItem
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ApplyWalkTaskHttpCallback(
    val url: String,
    val record: Ref.BooleanRef,
    val callback: ((BaseParam<out ApplyWalkTaskItem>?) -> Unit)?
) : Callback {
    /**
     * Called on an OkHttp thread when the request could not complete at all.
     */
    override fun onFailure(call: Call, e: IOException) {//一般往往是没网络的状态
        ToastUtils.showToastShort("onFailure: $url")
        val gson = DataApiImplCty.gson
        // Round-trips through Gson, so the callback receives a newly parsed
        // BaseParam<ApplyWalkTaskItem> that has code 500 and null data.
        val json = gson.toJson(BaseParam<ApplyWalkTaskItem>(
            500,
            "服务器无响应",
            0,
            null
        ), ApplyWalkTaskFailureParamType().type)
        val baseRsp: BaseParam<ApplyWalkTaskItem>? =
            gson.fromJson(json, ApplyWalkTaskFailureResultType().type)
        // A main-looper Handler moves delivery off the OkHttp worker thread onto the UI thread.
        Handler(Looper.getMainLooper()).post(
            ApplyWalkTaskFailureRunnable(
                callback,
                baseRsp
            )
        )
        // e.message may be null, in which case responseRaw is set to null.
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        //服务器有响应,但可能是500,404等响应
        if (!response.isSuccessful) {
            // Closes the response without reading it, because the status alone selects this branch
            // and the error body is discarded.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            // Stores a fixed marker string instead of the body, since the response is already
            // closed.
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val gson = DataApiImplCty.gson
            val json = gson.toJson(BaseParam<ApplyWalkTaskItem>(
                500,
                "服务器无响应",
                0,
                null
            ), ApplyWalkTaskFailedType().type)
            val baseRsp: BaseParam<ApplyWalkTaskItem>? =
                gson.fromJson(json, ApplyWalkTaskFailedResultType().type)
            Handler(Looper.getMainLooper()).post(
                ApplyWalkTaskFailedRunnable(callback, baseRsp)
            )
        } else {
            // Any exception in reading or parsing falls into the catch below, including a null
            // body from the !! or malformed JSON.
            try {
                val gson = DataApiImplCty.gson
                // string() reads the entire body and closes it, so it can be consumed only once.
                val json = response.body!!.string()
                // Gson returns null for an empty body, so even this branch can hand the callback a
                // null result.
                val baseRsp: BaseParam<ApplyWalkTaskItem>? =
                    gson.fromJson(json, ApplyWalkTaskSuccessType().type)
                // Runs only after parsing succeeds, so a parse failure leaves responseRaw
                // unchanged.
                if (record.element) ServerTestActivty.responseRaw = json
                Handler(Looper.getMainLooper()).post(
                    ApplyWalkTaskSuccessRunnable(callback, baseRsp)
                )
            } catch (e: Exception) {
                //读取或解析失败时回调默认的错误结果
                val gson = DataApiImplCty.gson
                val json = gson.toJson(BaseParam<ApplyWalkTaskItem>(
                    500,
                    "服务器无响应",
                    0,
                    null
                ), ApplyWalkTaskCatchParamType().type)
                val baseRsp: BaseParam<ApplyWalkTaskItem>? =
                    gson.fromJson(json, ApplyWalkTaskCatchDataType().type)
                Handler(Looper.getMainLooper()).post(
                    ApplyWalkTaskCatchRunnable(callback, baseRsp)
                )
            }
        }
    }

}
